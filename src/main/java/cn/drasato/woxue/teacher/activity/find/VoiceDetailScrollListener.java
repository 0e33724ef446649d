/*
 * Snaps the voice list to a whole row when scrolling stops. Once the top row is aligned and the
 * scroll did not come from a click, it plays that row's section audio and moves the word pager and
 * the play controller to match. It reads and writes VoiceDetailActivity's fields directly, so
 * those fields must be set before the list can scroll. A row at layout position p maps to section
 * p-1, and any exception in the handler is logged and ignored.
 */
package cn.drasato.woxue.teacher.activity.find;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.homework.OralVideoDetail;
import cn.drasato.woxue.teacher.utils.Trace;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;

import java.util.List;

/**
 * Snaps the voice list to whole items when scrolling stops and plays the word now at the top.
 */
class VoiceDetailScrollListener extends RecyclerView.OnScrollListener  {

    final VoiceDetailActivity activity;

    VoiceDetailScrollListener(VoiceDetailActivity voiceDetailActivity) {
        this.activity = voiceDetailActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // All snapping and playback happen only when the list comes to rest, not during a drag or
        // fling.
        if(newState==RecyclerView.SCROLL_STATE_IDLE){
            try {
                // Playback chaining is cleared on every stop, before any snap or playback is
                // decided.
                activity.canPlayNext=false;
                // The header's half height sets how far a row's top may sit below the list top and
                // still be pulled up.
                View view = (RecyclerViewHeader) activity.findViewById(R.id.ll_voice_home_header);
                int pos = activity.mLayoutManager.findFirstVisibleItemPosition();
                View chileView = activity.mLayoutManager.findViewByPosition(pos);
                int height = chileView.getHeight();
                // A negative top means the first visible row is partly scrolled above the list's
                // top edge.
                int sca = chileView.getTop();
                // A first visible position of item count + 1 is pulled back by one position.
                if (pos == activity.mVoiceListAdaper.getItemCount() + 1) {
                    activity.mRvVoice.smoothScrollToPosition(pos - 1);
                }
                // A row starting slightly low is pulled up by its offset; for example, a top of 30
                // with a 200-pixel header scrolls by 30.
                if (sca > 0 && sca < view.getHeight() / 2) {
                    activity.mRvVoice.smoothScrollBy(0, Math.abs(sca));
                } else if (sca < 0) {

                    if (pos == activity.mVoiceListAdaper.getItemCount()) {
                        activity.mRvVoice.smoothScrollBy(0, sca);
                    } else if (pos < activity.mVoiceListAdaper.getItemCount()) {
                        // With a row height of 100, a top of -30 scrolls by -30 to reveal the row
                        // again, while a top of -70 scrolls by 30 so the next row reaches the top.
                        if (Math.abs(sca) <= height / 2) {
                            activity.mRvVoice.smoothScrollBy(0, sca);
                        } else {
                            if (pos < activity.mVoiceListAdaper.getItemCount()+1)
                            activity.mRvVoice.smoothScrollBy(0, height - Math.abs(sca));
                        }
                    }

                } else {
                    // This branch runs when the row is aligned or sits at least half a header
                    // height low. A click-driven scroll consumes the isClick flag and skips
                    // playback once.
                    if(activity.isClick){
                        activity.isClick=false;
                    }else{
                        int currentposting_ps = activity.mLayoutManager.findFirstVisibleItemPosition();
                        if (activity.mType.equals("Words")) {

                            if(activity.viewPagerWord!=null&&activity.mVoiceListAdaper!=null){
                                List<OralVideoDetail.SectionList> sectionList = activity.mVoiceListAdaper.getVoiceDetails();
                                // Position 0 would give index -1; the get then throws, and the
                                // catch below logs it.
                                if (currentposting_ps - 1 < sectionList.size()) {
                                    OralVideoDetail.SectionList sectionBean = sectionList.get(currentposting_ps - 1);
                                    //切换图片
                                    activity.viewPagerWord.setCurrentItem(currentposting_ps-1);
                                    // The clip comes from fileUrl only when that URL names an mp3
                                    // or wav file; otherwise the section's audio field is played.
                                    if (TextUtils.isEmpty(sectionBean.getFileUrl())) {
                                        activity.playWord(sectionBean.getAudio());
                                    } else {
                                        if(sectionBean.getFileUrl().contains(".mp3")||sectionBean.getFileUrl().contains(".wav")){
                                            activity.playWord(sectionBean.getFileUrl());
                                        } else {
                                            activity.playWord(sectionBean.getAudio());
                                        }
                                    }
                                    // The controller's position is derived by the activity from
                                    // the section list and the current row, and then the progress
                                    // display is refreshed.
                                    activity.mVoicePlayController.setPosition(activity.getTimePosition(sectionList, currentposting_ps));
                                    activity.mVoicePlayController.setProgress();
                                }
                            }


                        } else {

                            if(activity.viewPagerWord!=null&&activity.mVoiceListAdaper!=null){
                                List<OralVideoDetail.SectionList> sectionList = activity.mVoiceListAdaper.getVoiceDetails();
                                if (currentposting_ps - 1 < sectionList.size()) {
                                    OralVideoDetail.SectionList sectionBean = sectionList.get(currentposting_ps - 1);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors, including a null child view or an out-of-range index, are only logged,
                // so the list stays wherever it stopped.
                Trace.e( " onScrollStateChanged error " + e.toString());
            }
        }
    }

    /**
     * No per-frame work is done here; everything waits for the idle state.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
