// Stand-in for the app's backend: the web pages that messages link to and the attendance sign-in page (shown by WebViewActivity).
package com.meltatec.server;

/** GET pages under /web/ (no session: the web view does not carry the app's cookie). */
final class WebPageHandlers {
    private WebPageHandlers() {
    }

    /** The stored page at the request's path, as HTML with its title; 404 when none is stored there. */
    static Reply page(Req req) {
        Model.WebPage page = req.store().findWebPage(req.path().substring("/web/".length()));
        if (page == null) {
            return Reply.notFound();
        }
        return html(page.title, page.body);
    }

    /** The attendance sign-in page that the sign-in reminder (message type 27) opens. */
    static Reply signIn(Req req) {
        return html("Sign in", "Remember to sign in today.");
    }

    private static Reply html(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + body + "</p></body></html>");
    }
}
