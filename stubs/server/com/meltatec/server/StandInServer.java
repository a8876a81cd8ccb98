// Stand-in for the app's backend: the HTTP server (JDK com.sun.net.httpserver) and its routing table.
package com.meltatec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in backend on 127.0.0.1: the OAuth server under /auth/ and the business server under /web/, over one
 * in-memory Store. Each route is one entry in routes(); "web" routes need the session cookie set by login_sso.
 */
public class StandInServer {
    private static final String AUTH = "/auth/";
    private static final String WEB = "/web/";

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private HttpServer server;
    private ExecutorService executor;

    private static final class Route {
        final String method;
        final boolean session;
        final Handler handler;

        Route(String method, boolean session, Handler handler) {
            this.method = method;
            this.session = session;
            this.handler = handler;
        }
    }

    private void routes() {
        auth("POST", "oauth/token", OAuthHandlers::token);
        auth("POST", "oauth/check_token", OAuthHandlers::checkToken);
        open("POST", "userLoginAction!do_login_sso.action", SessionHandlers::loginSso);
        web("POST", "userLoginAction!do_loginoff.action", SessionHandlers::logoff);
        web("POST", "menuAction!to_menuListByApp.action", SessionHandlers::menu);
        web("POST", "personAction!to_view.action", ProfileHandlers::view);
        web("POST", "personAction!do_save_app.action", ProfileHandlers::save);
        web("POST", "userAction!do_modifyPassword.action", ProfileHandlers::modifyPassword);
        web("POST", "sysPlatformNoticeAction!to_getPublish.action", MessageHandlers::publishedNotices);
        web("GET", "pushServer/pushResult", MessageHandlers::pushResult);
        open("GET", "attendance/signRecord.html", WebPageHandlers::page);
        open("GET", "attendance/signIn.html", WebPageHandlers::signIn);
        web("POST", "taskHall/bubblesRemindNum.do", BadgeHandlers::auditNum);
        web("POST", "taskHall/bubblesRemindTHNoRead.do", BadgeHandlers::unreadNotices);
        web("POST", "taskHall/bubblesRemindMyTask.do", BadgeHandlers::myTasks);
        web("POST", "taskHallAction!do_add.action", TaskHallHandlers::add);
        web("POST", "taskHall/rewardHallApp/update", TaskHallHandlers::update);
        web("POST", "taskHallAction!to_taskDetails.action", TaskHallHandlers::detail);
        web("POST", "taskHallAction!to_taskHallAll.action", TaskHallHandlers::all);
        web("POST", "taskHallAction!to_taskHallAdd_APP.action", TaskHallHandlers::myPosted);
        web("POST", "taskHallAction!do_submit.action", TaskHallHandlers::submit);
        web("POST", "taskHallAction!do_deleteTask.action", TaskHallHandlers::delete);
        web("POST", "taskHallAction!do_withdraw_myCheck.action", TaskHallHandlers::withdraw);
        web("POST", "taskHallAction!do_pass.action", TaskHallHandlers::pass);
        web("POST", "taskHallAction!do_reject.action", TaskHallHandlers::reject);
        web("POST", "taskHallEmployeeAction!do_signUpOrRead.action", TaskHallHandlers::signUpOrRead);
        web("POST", "taskHallEmployeeAction!to_taskReadList.action", TaskHallHandlers::readList);
        web("POST", "taskHallEmployeeAction!to_taskSignUpList.action", TaskPeopleHandlers::signUpList);
        web("POST", "taskHallAction!do_saveIsSignup.action", TaskPeopleHandlers::saveIsSignup);
        web("POST", "taskHallAction!to_taskHallAll_isSignUp.action", TaskListHandlers::signedUp);
        web("POST", "taskHallAction!to_myTask_Participates.action", TaskListHandlers::participates);
        web("POST", "taskHallAction!to_myTask_Conscientious.action", TaskListHandlers::conscientious);
        web("POST", "taskHallAction!to_taskHallAdd_haveInHand.action", TaskListHandlers::ongoing);
        web("POST", "taskHallAction!to_taskHallAdd_Audit.action", TaskListHandlers::checking);
        web("POST", "integralQuantifyAction!to_myIntegral.action", PointsHandlers::myIntegral);
        web("POST", "integralQuantifyAction!to_myOp.action", PointsHandlers::myOp);
        web("POST", "integralQuantifyAction!to_myIntegralQuantifyRecord.action", PointsHandlers::myQuantifyRecords);
        web("POST", "integralQuantifyAction!to_myOpIframe.action", PointsHandlers::myOpIframe);
        web("POST", "intDafScoreAction!to_otherScores.action", PointsHandlers::otherScores);
        web("POST", "userMonthRankAction!to_getTotalBscoreLs.action", PointsHandlers::totalScoreList);
        web("POST", "integralPrizeAction!to_myPrizes.action", PointsHandlers::myPrizes);
        web("POST", "indexAction!to_checkSignInfo_app.action", PointsHandlers::checkSignInfo);
        web("POST", "indexAction!do_saveSignInfo.action", PointsHandlers::saveSignInfo);
        web("POST", "indexAction!to_signInfoList.action", PointsHandlers::signInfoList);
        web("POST", "awardCutTaskPerRelatedAction!to_getTaskEmpCheck.action", TargetHandlers::taskEmpCheck);
        web("POST", "awardCutTaskPerRelatedAction!to_getTaskEmpDetailsApp.action", TargetHandlers::taskEmpDetails);
        web("POST", "awardCutTaskPerRelatedAction!to_awardCutTaskList.action", TargetHandlers::awardCutTaskList);
        web("POST", "awardCutTaskAction!to_getTaskRecordGraphical.action", TargetHandlers::taskRecordGraphical);
        web("POST", "awardCutTaskAction!to_getTaskRecordList.action", TargetHandlers::taskRecordList);
        web("POST", "points/intNewAwardCutTaskAppController/getAwardCutTaskApp", TargetHandlers::awardCutTask);
        web("POST", "points/intNewAwardCutTaskAppController/dayBTotalAwardCutScorceApp", TargetHandlers::dayAwardCut);
        web("POST", "points/intNewAwardCutTaskAppController/myCkeckDetailApp", TargetHandlers::checkDetail);
        web("POST", "points/intNewAwardCutTaskAppController/rewardNumStatisticsApp", TargetHandlers::rewardNumStatistics);
        web("POST", "points/intNewAwardCutTaskAppController/awardCutRatioApp", TargetHandlers::awardCutRatio);
        web("POST", "integralQuantifyAction!to_myCheck.action", AuditHandlers::myCheck);
        web("POST", "taskHallAction!to_taskHallCheck.action", AuditHandlers::noticeCheck);
        web("POST", "taskHallAction!to_taskHallCheck_Task.action", AuditHandlers::taskCheck);
        web("POST", "integralQuantifyAction!to_myCreateList.action", QuantifyHandlers::myCreateList);
        web("POST", "integralQuantifyRecordAction!to_integralQuantifyPartake.action", QuantifyHandlers::partake);
        web("POST", "integralQuantifyAction!to_quantifyDetail_app.action", QuantifyHandlers::detail);
        web("POST", "integralQuantifyAction!to_urgePush.action", QuantifyHandlers::urge);
        web("POST", "integralQuantifyAction!do_submitQuantifyById.action", QuantifyHandlers::submitById);
        web("POST", "integralQuantifyAction!do_deleteQuantify.action", QuantifyHandlers::delete);
        web("POST", "integralQuantifyAction!do_drawQuantify.action", QuantifyHandlers::draw);
        web("POST", "integralQuantifyAction!do_passQuantify.action", QuantifyHandlers::pass);
        web("POST", "integralQuantifyAction!do_rejectQuantify.action", QuantifyHandlers::reject);
        web("POST", "integralQuantifyAction!do_addQuantify_next.action", QuantifyHandlers::addNext);
        web("POST", "integralQuantifyAction!do_submitQuantify.action", QuantifyHandlers::submit);
        web("POST", "integral/getIntegralByDraftList.do", DraftHandlers::list);
        web("POST", "integral/doSubmitIntegralByDraft.do", DraftHandlers::save);
        web("POST", "integralQuantifyAction!do_deleteBatch.action", DraftHandlers::deleteBatch);
        web("POST", "userMonthRankAction!to_getCurUserScore.action", RankHandlers::curUserScore);
        web("POST", "reportAction!to_listMyReport.action", RankHandlers::listMyReport);
        web("POST", "reportAction!to_reportView.action", RankHandlers::reportView);
        web("POST", "reportAction!to_reportIntegralRank.action", RankHandlers::reportIntegralRank);
        web("POST", "eventTypeNormAction!to_treeList.action", PickerHandlers::norms);
        web("POST", "eventTypeAction!to_treeList.action", PickerHandlers::types);
        web("POST", "eventAction!to_listAll.action", PickerHandlers::events);
        web("POST", "eventAction!do_saveTmpEvent.action", PickerHandlers::saveTmpEvent);
        web("POST", "departmentAction!to_DepartmentTree.action", PickerHandlers::departmentTree);
        web("POST", "departmentAction!to_treeList.action", PickerHandlers::departmentChildren);
        web("POST", "personAction!to_listAll.action", PickerHandlers::persons);
        web("POST", "personAction!to_listCheckAll.action", PickerHandlers::auditors);
    }

    /** An OAuth route under /auth/. */
    private void auth(String method, String path, Handler h) {
        routes.put(AUTH + path, new Route(method, false, h));
    }

    /** A business route under /web/ that needs no session. */
    private void open(String method, String path, Handler h) {
        routes.put(WEB + path, new Route(method, false, h));
    }

    /** A business route under /web/ for a logged-in caller (req.caller()). */
    private void web(String method, String path, Handler h) {
        routes.put(WEB + path, new Route(method, true, h));
    }

    private StandInServer(Store store) {
        this.store = store;
        routes();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a store seeded from /seed.json. */
    public static StandInServer start(int port) throws IOException {
        return start(port, new Store());
    }

    /** Starts on 127.0.0.1:port (0 = a free port) over the given store. */
    public static StandInServer start(int port, Store store) throws IOException {
        StandInServer s = new StandInServer(store);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        final AtomicInteger n = new AtomicInteger();
        s.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::serve);
        s.server.start();
        store.setServerUrl(s.serverUrl());
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The OAuth server's base URL, "http://127.0.0.1:<port>/auth/". */
    public String authBaseUrl() {
        return "http://127.0.0.1:" + getPort() + AUTH;
    }

    /** The business server's base URL, "http://127.0.0.1:<port>/web/" (the token reply's server_url). */
    public String serverUrl() {
        return "http://127.0.0.1:" + getPort() + WEB;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Reply reply;
            try {
                reply = dispatch(ex);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.json(500, "Internal Server Error: " + e);
            }
            byte[] bytes = reply.text().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.contentType());
            for (String c : reply.cookies()) {
                ex.getResponseHeaders().add("Set-Cookie", c);
            }
            ex.sendResponseHeaders(reply.status(), bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Route route = routes.get(path);
        if (route == null) {
            return Reply.notFound();
        }
        if (!route.method.equalsIgnoreCase(ex.getRequestMethod())) {
            return Reply.json(405, "Method Not Allowed");
        }
        Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(),
                readBody(ex.getRequestBody()), store);
        synchronized (store) {
            String[] downTime = store.getDownTime();
            if (downTime != null && (path.startsWith(WEB) || path.equals(AUTH + "oauth/token") || path.equals(AUTH + "oauth/check_token"))) {
                return Reply.downTime(downTime);
            }
            if (route.session) {
                String sessionId = req.cookie(SessionHandlers.SESSION_COOKIE);
                Model.Employee caller = store.sessionEmployee(sessionId);
                if (caller == null) {
                    return Reply.code(202, "not logged in");
                }
                req.setSession(sessionId, caller);
            }
            Reply reply = route.handler.handle(req);
            reply.text();
            return reply;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts on the port of system property meltatec.port (default 0) and prints the two base URLs. */
    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.getInteger("meltatec.port", 0));
        System.out.println("authBaseUrl " + s.authBaseUrl());
        System.out.println("serverUrl   " + s.serverUrl());
    }
}
