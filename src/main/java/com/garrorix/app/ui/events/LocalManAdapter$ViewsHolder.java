package com.garrorix.app.ui.events;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorix.app.ui.custom.AvatarView;

/**
 * The views of one leaderboard row.
 */
public class LocalManAdapter$ViewsHolder {
    TextView nameTextView;
    TextView numTextView;
    TextView scoreTextView;
    ViewGroup standingsLayout;
    AvatarView avatarView;
    View selectedLayout;
}
