package com.sankuai.waimai.router.generated.service;

import com.telrobex.chat.ChatRoomUpdateImageService;
import com.telrobex.chat.ChatRouterService;
import com.telrobex.chat.ChatSocketService;
import com.telrobex.chat.DiagnosisStockService;
import com.telrobex.chat.TeamServiceRouter;
import com.telrobex.chat.model.ChatUserService;
import com.telrobex.information.article.SharingService;
import com.telrobex.information.find.UserLoginService;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.stock.database.BelongService;
import com.telrobex.stock.quote.QuoteDiagnosisService;
import com.telrobex.stock.quote.simulatedTrading.DeviceService;
import com.telrobex.stock.quote.simulatedTrading.SimulatedService;
import com.telrobex.vipteam.VipRouterService;
import com.telrobex.vipteam.VipUserService;
import com.telrobex.watch.WatchMediaService;
import com.telrobex.watch.WatchService;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_e1eee77431137b489c411bb4ffd2f259 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(SimulatedService.class,
                        "service_simulated",
                        com.telrobex.langya.service.SimulatedServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(BelongService.class,
                        "service_belong",
                        com.telrobex.langya.service.UserService.class, true);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(VipRouterService.class,
                        "service_vip_router",
                        com.telrobex.langya.service.VipRouterServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(SharingService.class,
                        "service_article_sharing",
                        com.telrobex.langya.service.ArticleService.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(ChatRouterService.class,
                        "service_chat_router",
                        com.telrobex.langya.service.ChatRouterServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(DeviceService.class,
                        "service_device",
                        com.telrobex.langya.service.DeviceServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(QuoteDiagnosisService.class,
                        "service_diagnosis_quote",
                        com.telrobex.langya.service.QuoteDiagnosisServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(VipUserService.class,
                        "service_vip_user",
                        com.telrobex.langya.service.VipUserServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(WatchMediaService.class,
                        "service_watch_media",
                        com.telrobex.langya.service.WatchMediaServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(WatchService.class,
                        "service_watch",
                        com.telrobex.langya.service.WatchPayService.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(ChatSocketService.class,
                        "service_chat_socket",
                        com.telrobex.langya.service.ChatSocketServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(TeamServiceRouter.class,
                        "service_team_service_router",
                        com.telrobex.langya.service.TeamServiceRouterImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(com.telrobex.stock.UserService.class,
                        "service_stock_user",
                        com.telrobex.langya.user.service.StockUserService.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(DiagnosisStockService.class,
                        "service_diagnosis_stock",
                        com.telrobex.langya.service.DiagnosisStockServiceImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(ChatRoomUpdateImageService.class,
                        "service_chatroom_update_image",
                        com.telrobex.langya.service.ChatRoomUpdateImageImpl.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(UserLoginService.class,
                        "information_user_login",
                        com.telrobex.langya.user.service.InformationUserLoginService.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(ContainerLayout.Expression.class,
                        "container_expressions",
                        com.telrobex.langya.service.ContainerService.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(ChatUserService.class,
                        "chatroom_user",
                        com.telrobex.langya.user.service.ChatRoomUserService.class, false);
        com.sankuai.waimai.router.service.ServiceLoader
                .put(com.telrobex.course.UserService.class,
                        "course_user",
                        com.telrobex.langya.user.service.CourseUserService.class, false);
    }
}
