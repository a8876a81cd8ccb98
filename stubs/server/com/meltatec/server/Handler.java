// Stand-in for the app's backend: one endpoint's work.
package com.meltatec.server;

/** Answers one request. Runs while holding the Store's lock; req.caller() is set for session routes. */
public interface Handler {
    Reply handle(Req req) throws Exception;
}
