/*
 * A single static entry point that runs the init method of fourteen ServiceInit classes, one after
 * another, in ascending order of their class-name suffixes. It holds no state and does nothing
 * besides these calls. Adding or removing a generated class means adding or removing its import
 * and its call.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.generated.service.ServiceInit_46cc90d7bf48b6e2c94bca2ac29b402f;
import com.sankuai.waimai.router.generated.service.ServiceInit_613956f9a8203a73dae2ba49f4039697;
import com.sankuai.waimai.router.generated.service.ServiceInit_69a853a73190a474e2dd3005815716bd;
import com.sankuai.waimai.router.generated.service.ServiceInit_887c41e75e451520bf261a44e65d9911;
import com.sankuai.waimai.router.generated.service.ServiceInit_a02eb1833f6d1630a767b0cf271ac1c2;
import com.sankuai.waimai.router.generated.service.ServiceInit_ab4c9d3d29ac9c072107486b13c4d469;
import com.sankuai.waimai.router.generated.service.ServiceInit_ae44c5c8d5dcd414974a2e82b3ae89d7;
import com.sankuai.waimai.router.generated.service.ServiceInit_b2db1dd6da86db5b8cbe2c6fc774a3f5;
import com.sankuai.waimai.router.generated.service.ServiceInit_c7b6244aa66ff32a254f281cf5826771;
import com.sankuai.waimai.router.generated.service.ServiceInit_d1d17eb7e781b26f6f35ad497b1e3179;
import com.sankuai.waimai.router.generated.service.ServiceInit_da9b352639a689c60bdbdb6802bcbd72;
import com.sankuai.waimai.router.generated.service.ServiceInit_dfbfd13bba43aecc47042f0e30c377a2;
import com.sankuai.waimai.router.generated.service.ServiceInit_e1eee77431137b489c411bb4ffd2f259;
import com.sankuai.waimai.router.generated.service.ServiceInit_e55771860f5556c192c2180039fdf1a0;

/**
 * Calls init() of every generated ServiceInit_* table; the router runs it once on start (Router.init
 * or the first service look-up). Normally written by the WMRouter build plugin.
 */
public class ServiceLoaderInit {

    /**
     * Nothing guards against a second call, so calling it again runs each init again.
     */
    public static void init() {
        // If an init throws, the exception propagates and the inits after it in the list do not
        // run.
        ServiceInit_46cc90d7bf48b6e2c94bca2ac29b402f.init();
        ServiceInit_613956f9a8203a73dae2ba49f4039697.init();
        ServiceInit_69a853a73190a474e2dd3005815716bd.init();
        ServiceInit_887c41e75e451520bf261a44e65d9911.init();
        ServiceInit_a02eb1833f6d1630a767b0cf271ac1c2.init();
        ServiceInit_ab4c9d3d29ac9c072107486b13c4d469.init();
        ServiceInit_ae44c5c8d5dcd414974a2e82b3ae89d7.init();
        ServiceInit_b2db1dd6da86db5b8cbe2c6fc774a3f5.init();
        ServiceInit_c7b6244aa66ff32a254f281cf5826771.init();
        ServiceInit_d1d17eb7e781b26f6f35ad497b1e3179.init();
        ServiceInit_da9b352639a689c60bdbdb6802bcbd72.init();
        ServiceInit_dfbfd13bba43aecc47042f0e30c377a2.init();
        ServiceInit_e1eee77431137b489c411bb4ffd2f259.init();
        ServiceInit_e55771860f5556c192c2180039fdf1a0.init();
    }
}
