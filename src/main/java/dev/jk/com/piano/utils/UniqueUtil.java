/*
 * Shows a technician's level name chosen from a list of level thresholds, and shares plain text
 * through the system share chooser.
 */
package dev.jk.com.piano.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dev.jk.com.piano.common.LevelParamResEntity;

/**
 * 等级显示与分享
 */
public class UniqueUtil {

    /**
     * 显示技师等级：取起始值不超过level的最高一级的名称
     */
    public void figureLevel(List<LevelParamResEntity> levelList, float level, TextView textView) {
        // The list is copied before sorting, so the caller's order is left untouched. The entity's
        // own natural ordering decides the order. The loop then keeps the last entry in that order
        // whose value is at most level.
        List<LevelParamResEntity> levels = new ArrayList<LevelParamResEntity>(levelList);
        Collections.sort(levels);
        String name = null;
        for (LevelParamResEntity levelParam : levels) {
            // Example with values 0, 60 and 80 in that order and level 70: 0 and 60 match, and the
            // name of 60 remains. If level is below every value, name stays null and the view is
            // hidden.
            if (levelParam.value <= level) {
                name = levelParam.name;
            }
        }
        textView.setText(name);
        textView.setVisibility(name == null ? TextView.GONE : TextView.VISIBLE);
    }

    /**
     * 分享文字
     */
    public void umengShare(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Passing the intent through the chooser makes the user pick the target app, with "分享到" as
        // the title.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
