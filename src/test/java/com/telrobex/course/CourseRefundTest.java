package com.telrobex.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.customerservice.CourseServiceActivity;
import com.telrobex.course.customerservice.CourseServiceApplyRefundActivity;
import com.telrobex.course.customerservice.CourseServiceOrderPop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.http.CourseStandIn;
import standin.http.StandInHttpServer;

/**
 * The refund form (/refund) refuses a submission without an order, then without a reason; with
 * both it sends the application and closes, and the service list (/course/service) then shows the
 * order under refund review.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRefundTest {

    private StandInHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = CourseStandIn.start(RuntimeEnvironment.getApplication(), true);
        CourseStandIn.buy("OC2026001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private static PopupWindow latestPop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void refundNeedsOrderAndReasonThenIsListed() throws Exception {
        Activity form = Robolectric.buildActivity(CourseServiceApplyRefundActivity.class).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        form.findViewById(R.id.btn_course_refund).performClick();
        assertEquals(form.getString(R.string.course_refund_order_checked_empty_tip), ShadowToast.getTextOfLatestToast());

        // The order picker: its row tap (checkedOrder) and its confirm.
        form.findViewById(R.id.ll_course_refund_order).performClick();
        CourseServiceOrderPop orders = (CourseServiceOrderPop) latestPop();
        orders.checkedOrder(0);
        orders.getContentView().findViewById(R.id.tv_course_order_choose).performClick();
        assertEquals("Trend trading course", ((TextView) form.findViewById(R.id.tv_course_service_order)).getText().toString());

        form.findViewById(R.id.btn_course_refund).performClick();
        assertEquals(form.getString(R.string.course_refund_checked_empty_tip), ShadowToast.getTextOfLatestToast());

        // The reasons picker: tap the second reason, confirm.
        form.findViewById(R.id.ll_course_refund_reasons).performClick();
        View reasons = laidOut(latestPop().getContentView());
        ((RecyclerView) reasons.findViewById(R.id.rv_reasons_order)).getChildAt(1).performClick();
        reasons.findViewById(R.id.tv_course_reasons_choose).performClick();
        assertFalse(form.isFinishing());

        form.findViewById(R.id.btn_course_refund).performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.course_refund_order_sub_success_tip), ShadowToast.getTextOfLatestToast());

        Activity services = Robolectric.buildActivity(CourseServiceActivity.class).setup().get();
        RecyclerView list = services.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        laidOut(services.getWindow().getDecorView());
        assertEquals("Refund under review",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_service_status)).getText().toString());
    }
}
