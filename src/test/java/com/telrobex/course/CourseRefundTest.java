/*
 * Drives the course customer-service screens through Robolectric against the host that
 * AppHost.start() opens and the try-with-resources closes. The first test records an order for
 * PHONE in CourseEndpoints.ORDERS before anything opens, so the refund form's order popup has an
 * entry to pick. It then submits the form three times: with nothing chosen, with only the order,
 * and with order and reason, checking the latest toast each time. The second test picks and
 * confirms the same reason twice and expects the reason-empty toast. Popup contents are measured
 * and laid out by hand before their rows are read or tapped.
 */
package com.telrobex.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.customerservice.CourseServiceOrderPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.http.AppHost;
import standin.http.CourseEndpoints;

/**
 * Course customer service (/course/service): the user's services and their courses; from More the
 * refund form refuses a submission without an order, then without a reason; with both it sends
 * the application, closes, and the service list shows the order under refund review.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRefundTest {

    /**
     * One account for both tests: each logs in with it, and the first also uses it as the key for
     * the seeded order.
     */
    private static final String PHONE = "13800001503";

    private static List<String> texts(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    /**
     * Measures at exactly 1080 px wide and at most 1920 px tall, then lays out at the measured
     * size. A RecyclerView only creates its rows during layout, so this must run before getChildAt
     * is used. It returns the same view so calls can chain.
     */
    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /**
     * The content of the application's most recent popup window, laid out so its reason list has
     * child rows.
     */
    private static View latestPop() {
        return laidOut(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    @Test
    public void servicesListedRefundNeedsOrderAndReasonThenIsUnderReview() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login(PHONE);
            // Seeded before the service screen opens; this single order is the one that
            // checkedOrder(0) selects later.
            CourseEndpoints.ORDERS.put(PHONE, Collections.singleton("OC2026001"));
            Activity services = AppHost.open("lyitp://langya/course/service");
            laidOut(services.getWindow().getDecorView());
            assertTrue(texts(services).toString(), texts(services).containsAll(Arrays.asList("趋势交易课程", "服务中")));
            // Tapping the course title opens its content screen, which is closed again once its
            // title is checked.
            Activity content = AppHost.tap(services, "趋势交易课程");
            assertTrue(texts(content).toString(), texts(content).contains("趋势交易"));
            content.finish();

            // The More icon opens a menu whose apply-refund entry opens the refund form; the tap
            // helper returns the screen in front afterwards.
            Activity form = AppHost.tap(AppHost.tap(services, "iv_course_service_more"), "tv_course_customer_apply_refund");
            // Nothing chosen yet, so the form refuses with the order-empty tip.
            form.findViewById(R.id.btn_course_refund).performClick();
            assertEquals(form.getString(R.string.course_refund_order_checked_empty_tip), ShadowToast.getTextOfLatestToast());

            form.findViewById(R.id.ll_course_refund_order).performClick();
            // The order picker is read as the latest popup window; its first order is checked and
            // confirmed, and the form then shows that order's course title.
            CourseServiceOrderPop orders = (CourseServiceOrderPop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            orders.checkedOrder(0);
            orders.getContentView().findViewById(R.id.tv_course_order_choose).performClick();
            assertEquals("趋势交易课程", ((TextView) form.findViewById(R.id.tv_course_service_order)).getText().toString());
            // The order is now set but no reason is, so the refusal switches to the reason-empty
            // tip.
            form.findViewById(R.id.btn_course_refund).performClick();
            assertEquals(form.getString(R.string.course_refund_checked_empty_tip), ShadowToast.getTextOfLatestToast());

            form.findViewById(R.id.ll_course_refund_reasons).performClick();
            View reasons = latestPop();
            ((RecyclerView) reasons.findViewById(R.id.rv_reasons_order)).getChildAt(1).performClick();
            reasons.findViewById(R.id.tv_course_reasons_choose).performClick();
            form.findViewById(R.id.btn_course_refund).performClick();
            // The submission has to finish before the screen closes and the success toast appears.
            AppHost.settle();
            assertTrue(form.isFinishing());
            assertEquals(form.getString(R.string.course_refund_order_sub_success_tip), ShadowToast.getTextOfLatestToast());

            // The list is opened again so it reloads and shows the order's new status.
            services = AppHost.open("lyitp://langya/course/service");
            laidOut(services.getWindow().getDecorView());
            assertTrue(texts(services).toString(), texts(services).contains("退款审核中"));
        }
    }

    @Test
    public void aChosenReasonIsDeselectedByTheNextTap() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login(PHONE);
            Activity services = AppHost.open("lyitp://langya/course/service");
            laidOut(services.getWindow().getDecorView());
            Activity form = AppHost.tap(AppHost.tap(services, "iv_course_service_more"), "tv_course_customer_apply_refund");
            // The same reason is tapped and confirmed twice. No order is seeded and no submit is
            // tapped here, so the reason-empty toast can only come from these taps, after the
            // second tap has cleared the first choice.
            for (int i = 0; i < 2; i++) {
                form.findViewById(R.id.ll_course_refund_reasons).performClick();
                View reasons = latestPop();
                ((RecyclerView) reasons.findViewById(R.id.rv_reasons_order)).getChildAt(1).performClick();
                reasons.findViewById(R.id.tv_course_reasons_choose).performClick();
            }
            assertEquals(form.getString(R.string.course_refund_checked_empty_tip), ShadowToast.getTextOfLatestToast());
        }
    }
}
