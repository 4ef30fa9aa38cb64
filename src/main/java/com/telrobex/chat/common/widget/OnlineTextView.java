/*
 * A chat message view that shows either plain text with linked web URLs or a small subset of HTML,
 * scales its text by a zoom factor, copies its text on long press and reports double taps.
 * setTexts chooses the path. For plain text, handleText rebuilds the link spans. For HTML, span
 * tags are renamed so SpanHtmlHandler turns inline styles into color, background and size spans.
 * Taps on http links go to TextLinkListener, together with the allowInter flag given to setTexts.
 * The zoom is applied only while the text is built, so setZoomSize must come before setTexts.
 */
package com.telrobex.chat.common.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrobex.chat.R;
import com.telrobex.platform.common.widgets.notify.Notifier;
import com.telrobex.platform.utils.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class OnlineTextView extends AppCompatTextView {

    public OnlineTextView(Context context) {

        this(context, null);

    }



    public OnlineTextView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }



    public OnlineTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);



        setOnLongClickListener(mLongListener);

        // Text size from the attributes, in px. Zoom always multiplies this base, so repeated
        // zooms do not compound: a base of 40 at zoom 1.5 gives 60 each time.
        defaultTextSize = this.getTextSize();
    }
    /**
     * When true, onTouchEvent skips its long-press filter for links.
     */
    private boolean mLinkIsResponseLongClick = false;

    public boolean isLinkIsResponseLongClick() {
        return mLinkIsResponseLongClick;
    }

    public void setLinkIsResponseLongClick(boolean linkIsResponseLongClick) {
        this.mLinkIsResponseLongClick = linkIsResponseLongClick;
    }


    public static interface DoubleClickListener{
        void doubleClick(View view,CharSequence text,boolean isAllowInter);
    }

    //双击的回调事件
    private DoubleClickListener doubleClickListener;

    public void setDoubleClickListener(DoubleClickListener listener){
        this.doubleClickListener = listener;
    }

    /**
     * Time of the previous ACTION_DOWN in ms. It starts at 0, so the first tap is not taken as a
     * double tap.
     */
    private long firstClick; //记录第一次点击时的时间

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if(TextUtils.isEmpty(text)) {
            return super.onTouchEvent(event);
        }
        // Two downs less than 500 ms apart make a double tap that consumes the event. With downs
        // at 1000 and 1300 the callback fires, and because firstClick moves to 1300, a third down
        // at 1450 fires again. The callback receives mText, which is the raw input, not the
        // rendered text.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            long secondClick = System.currentTimeMillis(); //获取第二次点击的时间
            if (secondClick - firstClick < 500) {
                firstClick = secondClick;
                if(doubleClickListener!=null)
                    doubleClickListener.doubleClick(this,mText,allowInter);
                return true;
            }
            firstClick = secondClick; //第一次点击之后，更新第一次点击的时间
        }
        // This applies only to spannable text that has clickable spans. The down time is stored,
        // and an up more than 500 ms later is consumed, so LinkMovementMethod never sees it and
        // the link does not open.
        if (!mLinkIsResponseLongClick&&text instanceof Spannable){//判断事件的变化
            int action = event.getAction();
            int length = text.length();

            Spannable spannable = (Spannable) text;
            ClickableSpan[] spans = spannable.getSpans(0, length, ClickableSpan.class);
            //判断是否有链接

            if (spans==null||spans.length==0){
                return super.onTouchEvent(event);
            }

            if (action== MotionEvent.ACTION_DOWN){
                mTime = System.currentTimeMillis();
            }else if (action==MotionEvent.ACTION_UP){//拦截up事件
                long pressMillis = System.currentTimeMillis() - mTime;
                if (pressMillis>500){
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
    private long mTime;
    /**
     * setTexts only ever sets this to true; setHtml can set it either way.
     */
    public boolean isHtml;
    public void setTexts(CharSequence htmlContent, boolean isAllowInter){
        // An empty input clears the view without changing allowInter. The HTML test is only a
        // substring check: "a<b</c" counts as markup.
        mText = htmlContent;
        if (TextUtils.isEmpty(htmlContent)) {
            this.setText("");
            return;
        }
        allowInter = isAllowInter;
        if (htmlContent.toString().contains("<") && htmlContent.toString().contains("</")) {
            isHtml = true;
        }
        if(isHtml ){
            // Span tags are renamed so that Html.fromHtml, which calls its TagHandler only for
            // tags it does not handle itself, passes them to SpanHtmlHandler. For example, "<span
            // style=..>x</span>" becomes "<myspan style=..>x</myspan>".
            handleHtml(htmlContent.toString().replaceAll("<span","<myspan").replaceAll("/span>","/myspan>"));
        }else{
            handleText(htmlContent);
        }
    }
    private boolean allowInter;
    private TextLinkListener linkListener;
    private float defaultTextSize;
    private CharSequence mText;



    public static interface TextLinkListener{
        void to(String url,boolean isAllowInter);
    }

    private void handleText(CharSequence content) {
        this.setText(content);
        // Linkify marks web URLs on the view's text as URLSpans. getText is Spannable when Linkify
        // added links; otherwise the plain text stays as it was set.
        Linkify.addLinks(this, Patterns.WEB_URL, "");
        CharSequence text = getText();
        if(zoomSize!=1f){
            L.d("OnlineTextView: %f,%f",defaultTextSize,zoomSize);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * zoomSize);
        }

        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The copy keeps the same offsets as sp, so after clearSpans the ranges of sp can be
            // applied to it. Only link ranges come back: http links get MyURLSpan plus an
            // underline, other links lose both their underline and their click. Any other span is
            // dropped.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (URLSpan url : urls) {
                if(url.getURL().startsWith("http")){
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    NoUnderlineSpan noUnderline = new NoUnderlineSpan(true);
                    style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(noUnderline, sp.getSpanStart(url),sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    NoUnderlineSpan noUnderline = new NoUnderlineSpan(false);
                    style.setSpan(noUnderline, sp.getSpanStart(url),sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            setText(style);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void handleHtml(CharSequence content){
        // SpanHtmlHandler adds the color, background and size spans while parsing runs, so they
        // are already present in spanned.
        Spanned spanned = Html.fromHtml(content.toString(), null,  new SpanHtmlHandler("myspan"));
        SpannableStringBuilder style = new SpannableStringBuilder(spanned);
        URLSpan[] urls = style.getSpans(0, spanned.length(), URLSpan.class);
        AbsoluteSizeSpan[] absoluteSizeSpans = style.getSpans(0, spanned.length(), AbsoluteSizeSpan.class);
        // Scaled copies of absolute sizes are added over the same ranges; relative sizes already
        // follow the zoomed view size. spanned and style share offsets because
        // style is a copy. The int cast truncates: 13 * 1.5 = 19.5 gives 19.
        if(zoomSize!=1f){
            for (AbsoluteSizeSpan sizeSpan:absoluteSizeSpans) {
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int)(sizeSpan.getSize()*zoomSize));
                style.setSpan(absoluteSizeSpan, spanned.getSpanStart(sizeSpan),spanned.getSpanEnd(sizeSpan),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                L.d("OnlineTextView: %d,%d" ,spanned.getSpanStart(sizeSpan),spanned.getSpanEnd(sizeSpan));
            }

            L.d("OnlineTextView: %f,%f",defaultTextSize,zoomSize);
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * zoomSize);

        }
        // Each http link is replaced by MyURLSpan over the same range, so taps reach linkListener.
        // The offsets come from spanned because, after removeSpan, style would report -1 for url.
        // Links that do not start with http keep their URLSpan.
        for (URLSpan url : urls) {

            if(url.getURL().startsWith("http")){
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.removeSpan(url);

                style.setSpan(myURLSpan, spanned.getSpanStart(url),spanned.getSpanEnd(url),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        this.setText(style);

        // Without LinkMovementMethod, ClickableSpan.onClick would never fire.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setHtml(boolean html) {
        isHtml = html;
    }

    /**
     * Passes a tap to linkListener along with the view's current allowInter. With no listener or
     * an empty url, the click is only recorded.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if(linkListener!=null && !TextUtils.isEmpty(url)) {
                linkListener.to(url,allowInter);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }else{
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }
    }

    /**
     * The flag decides whether an underline is drawn; nothing else about the paint is changed.
     */
    private class NoUnderlineSpan extends UnderlineSpan {
        boolean isUrl = false;
        private NoUnderlineSpan(boolean isUrl) {
            this.isUrl =  isUrl;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setUnderlineText(isUrl);
        }
    }



    /**
     * Used for one parse. startIndex, set at an opening tag, is paired with the next closing tag
     * that matches tagName.
     */
    public class SpanHtmlHandler implements Html.TagHandler {

        final HashMap<String, String> attributes = new HashMap<String, String>();
        private int startIndex = 0;
        private int endIndex = 0;
        private String tagName;

        public SpanHtmlHandler(String tagName){

            this.tagName = tagName;
        }

        @Override

        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            // The tag is lower-cased before comparison, so "MYSPAN" matches as well.
            if (tag.toLowerCase().equals(this.tagName)) {

                parseAttributes(xmlReader);

                if (opening) {

                    // The current output length is the offset of the first character inside the
                    // tag.
                    startIndex = output.length();


                } else {

                    try {
                        // Exceptions are ignored, for example from Color.parseColor on an unknown
                        // color or from parseDouble. Any span already set on this tag stays.
                        endEndHandleTag(output, xmlReader);
                    }catch (Exception e){

                    }


                }

            }

        }



        public void endEndHandleTag(Editable output, XMLReader xmlReader) {
            // For example, "background-color:#ffff00;color:#333333;font-size:13px" becomes three
            // map entries and yields a background span, a text-color span and a 13 dp size span
            // over startIndex to endIndex.
            endIndex = output.length();

            String style = attributes.get("style");

            if (TextUtils.isEmpty(style)) {

                return;

            }

            HashMap<String, String> map = new HashMap<String, String>();

            String[] styels = style.split(";");

            if (styels == null || styels.length == 0) {

                return;

            }

            for (String str : styels) {

                if (TextUtils.isEmpty(str)) {

                    continue;

                }

                String[] item = str.split(":");

                if (item == null || item.length < 2) {

                    continue;

                }

                map.put(item[0].trim(), item[1].trim());

            }



            String bgColor = map.get("background-color");//背景
            String mcolor = map.get("color");//字体颜色
            String fontSize = map.get("font-size");//13px  大小
            if (!TextUtils.isEmpty(fontSize)) { //转化大小

                // "13px" becomes "13". A value without "px" stays as it is and goes to parseDouble
                // unchanged.
                fontSize = fontSize.split("px")[0];

            }


            if (!TextUtils.isEmpty(bgColor)) {

                BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor(bgColor));

                output.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            if (!TextUtils.isEmpty(mcolor)) {

                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(mcolor));

                output.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }



            if (!TextUtils.isEmpty(fontSize)) {

                // The font size is treated as dp: 13 at density 2 gives 26 px.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(dip2px(Double.parseDouble(fontSize)));

                output.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

        }



        /**
         * TagHandler gets no attributes, so they are read from private fields of the XML reader by
         * reflection. On any failure the map stays as it was. After a successful read the map
         * holds only this tag's attributes.
         */
        private void parseAttributes(XMLReader xmlReader) {

            try {

                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");

                elementField.setAccessible(true);

                Object element = elementField.get(xmlReader);

                Field attsField = element.getClass().getDeclaredField("theAtts");

                attsField.setAccessible(true);

                Object atts = attsField.get(element);

                Field dataField = atts.getClass().getDeclaredField("data");

                dataField.setAccessible(true);

                String[] data = (String[]) dataField.get(atts);

                Field lengthField = atts.getClass().getDeclaredField("length");

                lengthField.setAccessible(true);

                int len = (Integer) lengthField.get(atts);



                attributes.clear();
                // 每个属性在 data 中占 5 项：下标 1 为属性名，下标 4 为属性值
                for (int i = 0; i < len; i++)

                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);

            } catch (Exception e) {

            }

        }

    }


    /**
     * A value of 1 means no scaling; it is read only while text is built.
     */
    private float zoomSize = 1F;
    public void setZoomSize(float zoomSize) {
        this.zoomSize = zoomSize;
    }
    public void addTextLinkListener(TextLinkListener listener){
        this.linkListener = listener;
    }



    public int dip2px(double value) {

        float scale = getContext().getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 13 at
        // density 1.5 gives 19.5 + 0.5, which becomes 20.
        return (int) (value * scale + 0.5);

    }



    /**
     * Copies the view's text as a plain string, dropping spans, and shows the copy-success
     * message. It returns true even when the text is empty, so a long press is always consumed.
     */
    private View.OnLongClickListener mLongListener = new View.OnLongClickListener() {



        @Override
        public boolean onLongClick(View v) {



            if (v instanceof TextView) {



                final TextView textView = (TextView) v;



                if (!TextUtils.isEmpty(textView.getText().toString())) {



                    ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService("clipboard");



                    clipboard.setText(textView.getText().toString());

                    Notifier.explain(v.getContext(), v.getContext().getString(R.string.chatroom_copy_success));
                }

            }



            return true;

        }

    };

}
