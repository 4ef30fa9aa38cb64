package com.telrobex.vipteam.common.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vip.model.VipRefund;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VIP tab's refund notice: hidden until a refund has a status, then the text of that status;
 * status 0 (none) hides it again. (A second image load needs the image loader of the app start.)
 */
@RunWith(RobolectricTestRunner.class)
public class VipReFundViewTest {

    @Test
    public void showsTheRefundStatusAndHidesWithoutOne() {
        VipReFundView view = new VipReFundView(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, view.getVisibility());
        TextView content = view.findViewById(R.id.tv_refund_content);

        VipRefund refund = new VipRefund();
        refund.status = 2;
        view.bindData(refund);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(view.getContext().getString(R.string.vipteam_refund_refuse), content.getText().toString());

        refund.status = 0;
        view.bindData(refund);
        assertEquals(View.GONE, view.getVisibility());
    }
}
