/*
 * Binds a list of MicroClassEntity items into rows that show a cover, a title, a length or size,
 * an author avatar, a name, a subject with a teacher suffix, and a date. Taps are passed to the
 * listener with the row's position. The adapter keeps the caller's list by reference, so the row
 * count and contents follow that list each time the view rebinds. A row's divider is hidden on the
 * last item only.
 */
package com.renroria.bbparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.MicroClassEntity;

import java.util.List;

public class MicroClassAdapter extends RecyclerView.Adapter<MicroClassAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private List<MicroClassEntity> mDatas;
    //圆形显示图像所需宽度
    private int headerWidth = 0;

    public MicroClassAdapter(List<MicroClassEntity> datas, OnItemClickListener listener) {
        this.mDatas = datas;
        this.mOnItemClickListener = listener;
        // The avatar size is 34dp converted to pixels once. It is used as both the width and the
        // height of the avatar image requested below.
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 34);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_microclass, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null list or an out-of-range position returns before anything is set, so the row keeps
        // whatever it showed before.
        if (null == mDatas || position < 0 || position >= mDatas.size()) {
            return;
        }
        MicroClassEntity entity = mDatas.get(position);
        if (null != entity) {
            ImageFetcher.loadImage(entity.imgurl, holder.iv_cover, R.drawable.placeholder_photo, DensityUtils.dp2px(BaseApplication.getInstance(), 2));
            holder.tv_desc.setText(entity.mv_title);

            // Length takes precedence over size. If both are empty, the text is cleared, so a
            // recycled row shows no old value; tv_time behaves the same way.
            if (!TextUtils.isEmpty(entity.length)) {
                holder.tv_length.setText(entity.length);
            } else if (!TextUtils.isEmpty(entity.size)) {
                holder.tv_length.setText(entity.size);
            } else {
                holder.tv_length.setText("");
            }
            // The avatar URL is sized to a headerWidth-by-headerWidth square. The 17dp value is
            // half of the 34dp avatar width.
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.avatar, headerWidth, headerWidth), holder.iv_head, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 17));

            holder.tv_name.setText(entity.realname);
            holder.tv_subject.setText(entity.subject + StringUtils.getString(R.string.str_teacher));
            if (!TextUtils.isEmpty(entity.mv_date)) {
                holder.tv_time.setText(TimeUtils.getExactlyTime(StringUtils.fromStringToLong(entity.mv_date)));
            } else if (!TextUtils.isEmpty(entity.mv_sysdate)) {
                // mv_sysdate must contain a ':' after its first '-' for this substring. For
                // example, "2018-05-06 12:30:45" becomes "05-06 12:30".
                holder.tv_time.setText(entity.mv_sysdate.substring(entity.mv_sysdate.indexOf("-") + 1, entity.mv_sysdate.lastIndexOf(":")));
            } else {
                holder.tv_time.setText("");
            }
        }
        // The divider is hidden only under the last row. With 5 items, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. This runs even when the entity is null.
        int visibility = position == mDatas.size() - 1 ? View.GONE : View.VISIBLE;
        holder.divider.setVisibility(visibility);
        // Reports the visibility change to the GrowingIO SDK, because setVisibility alone is not
        // tracked by it.
        VdsAgent.onSetViewVisibility(holder.divider, visibility);
        // A new listener is set on every bind. It captures the position from this bind and reports
        // that value until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Records the click with the GrowingIO SDK before the listener gets the click.
                VdsAgent.onClick(this, view);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Looks up each row view once, when the holder is created, so that binding does not repeat
     * findViewById for recycled rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_cover;//封面
        public TextView tv_desc;//文字标题
        public TextView tv_length;//时长
        private ImageView iv_head;//头像
        private TextView tv_name;//姓名
        private TextView tv_subject;//类别
        private TextView tv_time;//时间
        private View divider;

        public ViewHolder(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.iv_cover);
            tv_desc = view.findViewById(R.id.tv_desc);
            tv_length = view.findViewById(R.id.tv_length);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_subject = view.findViewById(R.id.tv_subject);
            tv_time = view.findViewById(R.id.tv_time);
            divider = view.findViewById(R.id.divider_item_micro_class);
        }
    }

}
