/*
 * Holds the course-detail state the detail fragments share: the fetched course, its chapters as
 * Vod objects, and the video currently chosen. updateCourses loads a course on an io thread and
 * converts its chapters to a Vod list while mapping the result. It posts the list and the initial
 * choice, then hands the course stream to plotCourses. isSelectedVod and selectVodPlaying read and
 * change that choice.
 */
package com.telrobex.course.detail;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.course.model.Chapter;
import com.telrobex.course.model.Course;
import com.telrobex.course.repository.CourseRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.watch.model.Vod;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DetailCondition extends Condition {

    private final CourseRepository repositoryCourse;

    public final Plot<Course> plotCourses;

    public final Plot<Vod> plotVod;
    public final Plot<List<Vod>> plotVods;

    public DetailCondition(Application application) {
        super(application);

        repositoryCourse = new CourseRepository();

        plotCourses = new Plot<>();
        plotVod = new Plot<>();
        plotVods = new Plot<>();
    }

    /**
     * paperId picks which chapter starts selected by matching Chapter.materialId; with no match
     * the first chapter is chosen.
     */
    public void updateCourses(String id, String paperId) {
        Observable<Course> response = repositoryCourse.infoCourses(id, paperId) .map(new Function<Course, Course>() {
            @Override
            public Course apply(Course data) throws Exception {

                /**
                 * Course > n > Chapter
                 * 全部转化为Vod
                 */
                List<Vod> vods = new ArrayList<>();
                // If several chapters match, the last one wins because index is overwritten on
                // each match.
                int index = 0;
                // With no chapters, neither plotVods nor plotVod is updated, so their earlier
                // values stay.
                if (null != data.list && !data.list.isEmpty()) {
                    // Share fields come from the course and are copied onto every Vod.
                    String cover = null != data.shareInfo ?
                            data.shareInfo.imgUrl : null;//课程内
                    String share = null != data.shareInfo ?
                            data.shareInfo.link : null;//课程内
                    String shareTitle = null != data.shareInfo ?
                            data.shareInfo.title : null;//课程内
                    String shareDesc = null != data.shareInfo ? data.shareInfo.desc : null;//课程内
                    for (int i = 0, size = data.list.size(); i < size; i++) {
                        Chapter paper = data.list.get(i);
                        Vod vod = new Vod();
                        vod.title = paper.name;
                        vod.desc = paper.brief;
                        vod.cover = cover;
                        vod.share = share;
                        vod.uri = paper.vhallId;
                        vod.shareTitle = shareTitle;
                        vod.shareDesc = shareDesc;
                        // conWatch 0 marks a chapter as locked, which ChaptersFragment shows with
                        // the pay icon.
                        vod.isLock = paper.conWatch == 0;
                        vod.msg = paper.msg;
                        vods.add(vod);
                        if (TextUtils.equals(paper.materialId, paperId)) {
                            index = i;
                        }
                    }
                    // Posted from the io thread this map runs on, set by subscribeOn below.
                    plotVods.postValue(vods);
                    // Example: three chapters with materialIds a, b, c and paperId b give index 1,
                    // so the second Vod becomes current.
                    plotVod.postValue(vods.get(index));//选中与 paperId 匹配的章节，默认第一个
                }
                return data;
            }
        }).subscribeOn(Schedulers.io());
        this.plotCourses.subscribe(response);
    }

    public boolean isSelectedVod(Vod vodMedia) {
        if (null != vodMedia && null != plotVod.getValue()) {
            // Relies on Vod.equals; a null argument or no current choice returns false.
            return plotVod.getValue().equals(vodMedia);
        }
        return false;
    }

    public void selectVodPlaying(Vod vodMedia) {
        // Skips equal values so observers such as ChaptersFragment don't redraw on a repeat tap of
        // the current video.
        if (null != vodMedia && !vodMedia.equals(plotVod.getValue())) {
            plotVod.setValue(vodMedia);
        }
    }
}
