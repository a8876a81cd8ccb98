/*
 * Binds AssessorInfo rows of an audit timeline in which the last three positions have fixed roles.
 * The third-from-last row is the second audit, the second-from-last is the first audit, and the
 * last is the record. Their texts depend on auditStage, the opinions and the timestamps.
 * setAuditStage, setLoginUser and setCurrentUser must be called before bindData, because the
 * branches read these fields. Every row gets a round text avatar built from the first two
 * characters of the full name and a timestamp formatted as "yyyy-MM-dd HH:mm". Rows before the
 * last three get only the avatar and name.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.AssessorInfo;
import com.qunyi.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetailAuditViewHolder extends BaseViewHolder<AssessorInfo> {
    private ImageView avatarImage;
    private TextView statusText;
    private TextView nameText;
    private TextView timeText;
    private TextView contentText;
    private LinearLayout titleLayout;

    /**
     * Until setAuditStage is called this is -1, which the second-audit row treats like stage 2 or
     * below, the first-audit row matches no branch, and the record row treats like any stage other
     * than 0.
     */
    private int auditStage = -1;
    private String currentUser = "";
    private String loginUser = "";

    private com.amulyakhare.textdrawable.util.ColorGenerator colorPalette = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder drawableBuilder = com.amulyakhare.textdrawable.TextDrawable.builder()
            .beginConfig()
            .useFont(Typeface.DEFAULT)
            .fontSize(20)
            .bold()
            .endConfig()
            .round();

    public DetailAuditViewHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.user_img);
        statusText = (TextView) itemView.findViewById(R.id.status_tv);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        timeText = (TextView) itemView.findViewById(R.id.time_tv);
        contentText = (TextView) itemView.findViewById(R.id.content_tv);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
    }

    public void setAuditStage(int stage) {
        this.auditStage = stage;
    }

    public void setLoginUser(String userName) {
        this.loginUser = userName;
    }

    public void setCurrentUser(String user) {
        this.currentUser = user;
    }

    public void bindData(Context mContext, List<AssessorInfo> items, int position) {
        final AssessorInfo auditInfo = items.get(position);

        String name = StringUtils.nullToEmpty(auditInfo.getFullName());
        // A null name becomes empty first, and longer names are cut to two characters: "Alexander"
        // gives "Al".
        if (name.length() > 2) {
            name = name.substring(0, 2);
        }

        // A random palette color is picked on each bind, so the same person's avatar color can
        // change when the row is rebound.
        int color = colorPalette.getRandomColor();
        com.amulyakhare.textdrawable.TextDrawable avatarDrawable = drawableBuilder.build(name, color);
        avatarImage.setImageDrawable(avatarDrawable);

        String timeStr = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long timeLong = auditInfo.getOperateTime();
        // An operate time of 0 means no time, which is shown as empty text.
        if (timeLong == 0) {
            timeStr = "";
        } else {
            timeStr = format.format(new Date(timeLong));
        }

        // With 5 items this row is at position 2.
        if (position == items.size() - 3) {
            titleLayout.setVisibility(View.VISIBLE);

            long lastEditTimeLong;
            String lastEditTimeStr = null;
            lastEditTimeLong = auditInfo.getLastEditDate();
            if (lastEditTimeLong == 0) {
                lastEditTimeStr = "";
            } else {
                lastEditTimeStr = format.format(new Date(lastEditTimeLong));
            }

            statusText.setText(R.string.second_audit);
            // When only the reject opinion is present it is shown with the operate time. When only
            // the check opinion is present it is shown with the last-edit time. When both are
            // present, the one with the later timestamp wins: a last-edit time of 2000 against an
            // operate time of 1000 shows the check opinion. With neither, the row just waits for
            // audit. Stage 3 shows a pass, and stages above 3 set neither content nor time.
            if (auditStage <= 2) {
                if (!TextUtils.isEmpty(auditInfo.getOpinion()) && TextUtils.isEmpty(auditInfo.getCheckOpinion())) {
                    contentText.setText(mContext.getResources().getString(R.string.reject_opinion) + "：" +
                            auditInfo.getOpinion() + "\n\n" + mContext.getResources().getString(R.string.wait_audit));
                    timeText.setText(timeStr);
                } else if (TextUtils.isEmpty(auditInfo.getOpinion()) && !TextUtils.isEmpty(auditInfo.getCheckOpinion())) {
                    contentText.setText("驳回意见(核查)：" + auditInfo.getCheckOpinion() + "\n\n" +
                            mContext.getResources().getString(R.string.wait_audit));
                    timeText.setText(lastEditTimeStr);
                } else if (!TextUtils.isEmpty(auditInfo.getOpinion()) && !TextUtils.isEmpty(auditInfo.getCheckOpinion())) {
                    // 显示较新的驳回意见
                    if (lastEditTimeLong > timeLong) {
                        contentText.setText("驳回意见(核查)：" + auditInfo.getCheckOpinion() +
                                "\n\n" + mContext.getResources().getString(R.string.wait_audit));
                        timeText.setText(lastEditTimeStr);
                    } else {
                        contentText.setText(mContext.getResources().getString(R.string.reject_opinion) + "：" +
                                auditInfo.getOpinion() + "\n\n" + mContext.getResources().getString(R.string.wait_audit));
                        timeText.setText(timeStr);
                    }
                } else {
                    contentText.setText(R.string.wait_audit);
                    timeText.setText("");
                }

            } else if (auditStage == 3) {
                timeText.setText(timeStr);
                if (auditInfo.getOpinion() == null || auditInfo.getOpinion().equals("")) {
                    contentText.setText(R.string.review_through);
                } else {
                    contentText.setText(mContext.getResources().getString(R.string.audit_opinion) + "：" +
                            auditInfo.getOpinion() + "\n" + mContext.getResources().getString(R.string.review_through));
                }
            }

        } else if (position == (items.size() - 2)) {
            titleLayout.setVisibility(View.GONE);
            statusText.setText(R.string.first_audit);
            if (auditStage == 0) {
                if (auditInfo.getOpinion() == null || auditInfo.getOpinion().equals("")) {
                    contentText.setText(R.string.wait_attn);
                    timeText.setText("");
                } else {
                    // Operate code 1 or 2, with the current user equal to the logged-in user,
                    // labels the opinion as an attention opinion. Otherwise it is labelled a
                    // rejection.
                    if ((auditInfo.getOperate() == 1 || auditInfo.getOperate() == 2) &&
                            currentUser.equals(loginUser)) {
                        contentText.setText(mContext.getResources().getString(R.string.attn_opinion) + "：" + auditInfo.getOpinion());
                    } else {
                        contentText.setText(mContext.getResources().getString(R.string.reject_opinion) + "：" + auditInfo.getOpinion());
                    }

                    timeText.setText(timeStr);
                }
            } else if (auditStage == 1) {
                contentText.setText(R.string.wait_attn);
                timeText.setText("");
            } else if (auditStage >= 2) {
                timeText.setText(timeStr);
                if (auditInfo.getOpinion() == null || auditInfo.getOpinion().equals("")) {
                    contentText.setText(R.string.review_through);
                } else {
                    contentText.setText(mContext.getResources().getString(R.string.attn_opinion) + "：" +
                            auditInfo.getOpinion() + "\n" + mContext.getResources().getString(R.string.review_through));
                }
            }
        } else if (position == items.size() - 1) {
            titleLayout.setVisibility(View.GONE);
            timeText.setText(timeStr);
            statusText.setText(R.string.record);

            // Stage 0 shows the record as in progress. Later stages show the awarded B score with
            // a points suffix when it is nonzero, and plain confirmation otherwise.
            if (auditStage == 0) {
                contentText.setText(R.string.record_handling);
                // Visibility is set only in this branch.
                contentText.setVisibility(View.VISIBLE);
            } else {
                if (auditInfo.getAuditBscore() != 0) {
                    contentText.setText(mContext.getResources().getString(R.string.record_prize) + "：" +
                            auditInfo.getAuditBscore() + " " + mContext.getResources().getString(R.string.point));
                } else {
                    contentText.setText(R.string.already_confirm);
                }
            }
        }

        // The full name is shown without the two-character cut used for the avatar.
        nameText.setText(auditInfo.getFullName());
    }

}
