/*
 * Glide target that shows a loaded bitmap and then sets its ImageView's height so the picture
 * keeps its aspect ratio at the view's width. The width is the view's measured width, or the
 * layout-params width when the view has not been measured yet. The resulting width and height are
 * passed to an optional SizeListener.
 */
package com.telrobex.vipteam.common;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class GlideRatioScaleTransForm extends ImageViewTarget<Bitmap> {
    private GlideRatioScaleTransForm.SizeListener mListener;

    public GlideRatioScaleTransForm(ImageView view) {
        super(view);
    }

    public GlideRatioScaleTransForm(ImageView view, SizeListener mListener) {
        super(view);
        this.mListener = mListener;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // A null bitmap leaves the view and its layout unchanged and does not call the listener.
        if (resource == null) {
            return;
        }
        view.setImageBitmap(resource);

        //拿到图片宽高
        int bmpWidth = resource.getWidth();
        int bmpHeight = resource.getHeight();

        //获得imageView当前宽高
        int lvpWidth = view.getWidth();

        //目标适应高度
        int lvpHeight;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        //如果还没有被加载到屏幕上
        if (lvpWidth <= 0) {
            //取用户自定义宽度进行缩放
            lvpWidth = layoutParams.width;
        }

        //获得缩放比例
        float scale = (float) (lvpWidth * 0.2) / (float) (bmpWidth * 0.2);

        //按比例进行缩放
        lvpHeight = (int) (scale * bmpHeight);

        //重新设置imageView宽高
        layoutParams.height = lvpHeight;
        // Example: a 1080-pixel width and a 540x300 bitmap give a scale of 2.0 and a height of
        // 600. The 0.2 factors on both sides cancel.
        view.setLayoutParams(layoutParams);
        if(mListener!=null){
            mListener.size(lvpWidth,lvpHeight);
        }
    }

    public interface SizeListener {

        /**
         * 监听图片尺寸
         */
        public void size(int width, int height);
    }
}
