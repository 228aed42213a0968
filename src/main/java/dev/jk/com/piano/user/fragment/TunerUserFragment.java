/*
 * Shows a grid of tuner choices and opens the tuner screen for the one tapped. onCreateView binds
 * the views and calls init, which builds one TunerItem per entry of the parallel names, ids and
 * ImageIds arrays and hands them to a TunerAdapter. onActivityCreated then sets the title and
 * hides both title buttons. onItemClick reads the id from the tapped row's tag and starts the
 * matching activity.
 */
package dev.jk.com.piano.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.TunerAdapter;
import dev.jk.com.piano.application.tuner.TunerItem;
import dev.jk.com.piano.application.tuner.activity.ErhuActivity;
import dev.jk.com.piano.application.tuner.activity.GuitarActivity;
import dev.jk.com.piano.application.tuner.activity.GuitarSecondActivity;
import dev.jk.com.piano.application.tuner.activity.TwelveToneActivity;
import dev.jk.com.piano.application.tuner.activity.UkuleleActivity;
import dev.jk.com.piano.application.tuner.activity.ViolinActivity;
import dev.jk.com.piano.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 调音器fragment
 */
public class TunerUserFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ServiceFragment";

    @Bind(R.id.tb_tuner_fragment)
    TitleBar tbTuner;
    @Bind(R.id.tuner_grid)
    GridView TunerGrid;
    TunerAdapter tunerAdapter;
    List<TunerItem> tunerItems = new ArrayList<>();
    /**
     * These are parallel arrays: index i of names, ids and ImageIds together make item i, so "吉他"
     * with id 1 and ic_tuner_guitar is the first grid cell.
     */
    String names[] = {"吉他", "二胡", "小提琴", "十二平均律"};
    int ids[] = {1, 2, 3, 4};
    int ImageIds[] = {R.mipmap.ic_tuner_guitar, R.mipmap.ic_tuner_erhu, R.mipmap.ic_tuner_violin, R.mipmap.ic_tuner_twelve_tone};

    Intent intent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tunner_user, container, false);
        ButterKnife.bind(this, rootView);
        // init must follow ButterKnife.bind because it uses TunerGrid.
        init();
        return rootView;
    }

    public void init() {
        // The loop runs over names.length, so a shorter ids or ImageIds array throws an index
        // error. The list is emptied first, as a recreated view runs this again.
        tunerItems.clear();
        for (int num = 0; num < names.length; num++) {
            tunerItems.add(new TunerItem(names[num], ids[num], ImageIds[num]));
        }
        // getActivity() returns the host here because onCreateView runs only while the fragment is
        // attached.
        tunerAdapter = new TunerAdapter(tunerItems, getActivity());
        TunerGrid.setAdapter(tunerAdapter);
        TunerGrid.setOnItemClickListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tbTuner.tvTitle.setText("调音器");
        tbTuner.imgBtnLeft.setVisibility(View.GONE);
        tbTuner.btnRight.setVisibility(View.GONE);
        tbTuner.imgBtnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Builds a fade-in plus slide-in from the right for grid children. Each child goes from alpha
     * 0 to 1 and moves from one parent width to the right into its place over 300 ms. The delay of
     * 0.5 starts each child 150 ms (0.5 × 300) after the one before, first child first.
     */
    protected LayoutAnimationController getAnimationController() {
        int duration = 300;
        // true makes both animations in the set share one interpolator.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view's tag must be a TunerAdapter.ViewHolder. Any other tag type throws
        // ClassCastException, and a null tag fails on holder.id.
        TunerAdapter.ViewHolder holder = (TunerAdapter.ViewHolder) view.getTag();
        // Dispatch follows holder.id rather than position: with the arrays here, id 1 opens
        // GuitarSecondActivity, 2 opens ErhuActivity, 3 opens ViolinActivity and 4 opens
        // TwelveToneActivity. An id with no case does nothing.
        switch (holder.id) {
            case 1:
                // intent is a field reused by every case and overwritten on each tap.
                intent = new Intent(getActivity(), GuitarSecondActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(getActivity(), ErhuActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(getActivity(), ViolinActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(getActivity(), TwelveToneActivity.class);
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(getActivity(), GuitarActivity.class);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(getActivity(), UkuleleActivity.class);
                startActivity(intent);
                break;
        }

    }
}
