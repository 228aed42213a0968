/*
 * Shows a grid of two instruments and opens the matching tuner screen when one is tapped. init
 * builds TunerItem entries from three parallel arrays and hands them to a TunerAdapter. It also
 * makes this activity the grid's item-click listener. onItemClick reads the item id from the
 * tapped view's tag and picks the activity to start.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.TunerAdapter;
import dev.jk.com.piano.application.tuner.TunerItem;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GuitarSecondActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Bind(R.id.tb_tuner_fragment)
    TitleBar tbTuner;
    @Bind(R.id.tuner_grid_guita)
    GridView TunerGrid;

    /**
     * The three arrays are read by the same index up to guitar_names.length, so guitar_ids and
     * guitar_ImageIds need at least as many entries.
     */
    List<TunerItem> tunerItems = new ArrayList<>();
    String[] guitar_names = {"吉他","尤克里里"};
    /**
     * These ids are the values onItemClick switches on: 5 opens GuitarActivity and 6 opens
     * UkuleleActivity.
     */
    int[] guitar_ids = {5,6};
    int[] guitar_ImageIds = {R.mipmap.ic_tuner_guitar,R.mipmap.ic_tuner_ukulele};
    Intent intent;
    TunerAdapter tunerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guitar_second);
        // Binding has to come before init, which dereferences tbTuner and TunerGrid.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        tbTuner.tvTitle.setText("调音器");
        int length = guitar_names.length;
        for (int i = 0; i < length; i++) {
            tunerItems.add(new TunerItem(guitar_names[i],guitar_ids[i],guitar_ImageIds[i]));
        }
        tunerAdapter = new TunerAdapter(tunerItems,this);
        TunerGrid.setAdapter(tunerAdapter);
        TunerGrid.setOnItemClickListener(this);
        tbTuner.btnRight.setVisibility(View.GONE);
        tbTuner.imgBtnLeft.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This relies on the adapter storing a TunerAdapter.ViewHolder as each cell's tag. Any id
        // other than 5 or 6 does nothing.
        TunerAdapter.ViewHolder holder = (TunerAdapter.ViewHolder) view.getTag();
        switch (holder.id){
            case 5:
                intent = new Intent(this,GuitarActivity.class);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(this,UkuleleActivity.class);
                startActivity(intent);
                break;
        }
    }

}
