/*
 * Hands a File to plotFile on the main thread. If the file already exists it is emitted as is;
 * otherwise it is first downloaded from the URL through the repository on an IO thread.
 */
package com.telrobex.langya.common.web;

import com.telrobex.langya.repos.CommonRepository;

import hello.base.architecture.Condition;
import hello.base.architecture.PlotFlowable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FileDownloadCondition extends Condition {

    /**
     * Subscribed by every get call, so the results of successive calls all arrive through this one
     * field.
     */
    public PlotFlowable<File> plotFile =new PlotFlowable<>(this);

    private CommonRepository commonRepository =new CommonRepository();

    /**
     * 获取文件
     */
    public void get(String url, File file){
        (file.exists()
                ? Flowable.just(file)
                : commonRepository.download(url, file)
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(plotFile);
    }

}
