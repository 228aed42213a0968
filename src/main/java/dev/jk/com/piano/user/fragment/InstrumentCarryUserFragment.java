/*
 * Shows the instrument-carry page, a single piano tile whose image and target come from the
 * locally cached instrument row named 钢琴. onCreateView inflates and binds the views, and
 * onActivityCreated then fills them through initView. A tap opens CarryTechnicianChooseActivity
 * with that row's server id and name. The row is looked up once per view creation and is never
 * fetched from the network here. If the repair fragment has not yet cached the instrument list,
 * the tile keeps its placeholder and taps do nothing.
 */
package dev.jk.com.piano.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;

import dev.jk.com.piano.R;
import dev.jk.com.piano.user.activity.CarryTechnicianChooseActivity;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.view.TitleBar;

public class InstrumentCarryUserFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ServiceFragment";

    @Bind(R.id.tb_instrument_carry_fragment)
    TitleBar tbCarry;
    @Bind(R.id.rl_piano_carry_fragment)
    RelativeLayout rlPiano; //钢琴图标
    @Bind(R.id.iv_instrument_carry_user_fragment)
    ImageView ivInstrument;

    /**
     * Stays null until initView finds the cached row. onClick ignores taps while it is null.
     */
    private InstrumentResEntity mInstrumentResEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instrument_carry_user, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the fields, so tbCarry, rlPiano and ivInstrument are
        // set here.
        initView();
    }

    private void initView() {
        tbCarry.tvTitle.setText("乐器搬运");
        tbCarry.imgBtnLeft.setVisibility(View.GONE);
        tbCarry.btnRight.setVisibility(View.GONE);
        rlPiano.setOnClickListener(this);
        // Cleared before the lookup, so a failed query on a recreated view never leaves an older
        // row in place.
        mInstrumentResEntity = null;
        try {
            mInstrumentResEntity = new Select().from(InstrumentResEntity.class).where("name = ?", "钢琴").executeSingle();
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
        // Without a cached row named 钢琴 (query errors are only logged) mInstrumentResEntity is
        // null, and the placeholder stays.
        if (mInstrumentResEntity != null) {
            ImageLoaderUtil.displayImage(mInstrumentResEntity.img, ivInstrument, R.mipmap.temp_instrument);
        }
    }

    @Override
    public void onClick(View v) {
        if (mInstrumentResEntity == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CarryTechnicianChooseActivity.class);
        // Passes sId, the server id, not ActiveAndroid's own row id.
        intent.putExtra("instruId", mInstrumentResEntity.sId);
        intent.putExtra("instruName", mInstrumentResEntity.name);
        startActivity(intent);
    }
}
