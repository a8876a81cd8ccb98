// Stand-in for the app's backend: the web pages that messages link to (shown by WebViewActivity).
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
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.title + "</title></head>"
                + "<body><h1>" + page.title + "</h1><p>" + page.body + "</p></body></html>");
    }
}
