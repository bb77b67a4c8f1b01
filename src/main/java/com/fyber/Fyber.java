package com.fyber;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's start: keeps the app's credentials and runs the network operations.
 */
public final class Fyber {

    /**
     * One shared instance; start fills it and every operation reads it.
     */
    private static final Configs CONFIGS = new Configs();

    private Fyber() {
    }

    /** Keeps the app id and the security token that signs the server's answers, and creates the executor. */
    public static void start(String appId, String securityToken) {
        CONFIGS.appId = appId;
        CONFIGS.securityToken = securityToken;
        if (CONFIGS.executor == null) {
            CONFIGS.executor = Executors.newCachedThreadPool();
        }
    }

    public static Configs getConfigs() {
        return CONFIGS;
    }

    public static final class Configs {
        /**
         * Volatile, so operation threads see what start wrote.
         */
        private volatile String appId;
        private volatile String securityToken;
        private volatile ExecutorService executor;

        private Configs() {
        }

        /** True once Fyber is started. */
        public boolean canSubmit() {
            return executor != null;
        }

        /**
         * Call only once canSubmit is true; before start there is no executor.
         */
        public <T> Future<T> submit(Callable<T> task) {
            return executor.submit(task);
        }

        public String getAppId() {
            return appId;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
