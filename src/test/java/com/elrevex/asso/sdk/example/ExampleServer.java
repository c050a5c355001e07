/*
 * main wires the config, an ApacheHttpClient and AtourUserServiceImpl once, then blocks inside
 * Jetty. Every GET on any path goes through that one shared service. The reply is the user's text
 * form, a no-user line, or a 502 carrying the API error.
 */
package com.elrevex.asso.sdk.example;

import com.elrevex.asso.sdk.AtourApiConfig;
import com.elrevex.asso.sdk.api.ApacheHttpClient;
import com.elrevex.asso.sdk.api.AtourApiException;
import com.elrevex.asso.sdk.domain.AtourUser;
import com.elrevex.asso.sdk.service.AtourUserService;
import com.elrevex.asso.sdk.service.impl.AtourUserServiceImpl;

import java.io.IOException;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Example web application: one servlet that looks up the signed-in user of each GET request.
 * Arguments: API host URL, sourceCode, secret, port.
 */
public class ExampleServer {

    public static void main(String[] args) throws Exception {
        AtourApiConfig config = new AtourApiConfig();
        // Arguments are read by position without checks: fewer than four end in
        // ArrayIndexOutOfBoundsException, and a non-numeric port ends in NumberFormatException.
        config.setHost(args[0]);
        config.setSourceCode(args[1]);
        config.setSecret(args[2]);
        AtourUserService userService = new AtourUserServiceImpl(new ApacheHttpClient(config));

        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                resp.setContentType("text/plain;charset=UTF-8");
                try {
                    AtourUser user = userService.queryAtourUserInfo(req);
                    // Null covers both a request without an authCode and a user who is not signed
                    // in, as the service test shows; either way the status stays 200.
                    resp.getWriter().println(user == null ? "no user is signed in" : user);
                } catch (AtourApiException e) {
                    // 502 Bad Gateway marks a failure of the upstream API rather than of the
                    // incoming request.
                    resp.setStatus(HttpServletResponse.SC_BAD_GATEWAY);
                    resp.getWriter().println(e.getMessage());
                }
            }
        }), "/*");
        Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[3])));
        server.setHandler(context);
        server.start();
        // join blocks main until the server stops, which keeps the process alive.
        server.join();
    }
}
