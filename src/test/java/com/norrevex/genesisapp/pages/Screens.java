package com.norrevex.genesisapp.pages;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity;

import mb.android.kits.kmm.shared.config.ConfigHelper;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** What the tests of the page and sermon screens read off the screen. */
public final class Screens {
    private Screens() {
    }

    /** Stores the config the splash stored, edited, and starts the home screen the splash asked for on it. */
    public static TabbedNavigationActivity homeOnStoredConfig(Intent home, UnaryOperator<String> edit) {
        ConfigKt.store(new ConfigHelper().getConfig(edit.apply(Config.INSTANCE.getProjectConfig().getRaw())));
        Config.INSTANCE.loadProjectConfig();
        return Robolectric.buildActivity(TabbedNavigationActivity.class, home).setup().get();
    }

    /** The fragment of that type the activity shows (added, not hidden, with a view), or null. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Lays the list out on a tall screen, so every row is bound, and returns its holders in adapter order. */
    public static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            rows.add(list.findViewHolderForAdapterPosition(position));
        }
        return rows;
    }

    /** The texts of the view's shown TextViews, in layout order, joined by "|". */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
