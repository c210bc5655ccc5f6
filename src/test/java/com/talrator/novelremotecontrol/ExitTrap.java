package com.talrator.novelremotecontrol;

import static org.junit.Assert.fail;

import java.security.Permission;

/**
 * Runs an action that should quit the app (utilcode's AppUtils.exitApp ends in System.exit) and
 * stops the exit so the test JVM lives on.
 */
public final class ExitTrap {

    /**
     * Thrown from checkExit, so the catch below takes only this trap's exception and never another
     * SecurityException from the action.
     */
    private static final class Exited extends SecurityException {
    }

    private ExitTrap() {
    }

    @SuppressWarnings("removal")
    public static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission check passes, so the action runs normally until it tries to exit.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited();
            }
        });
        try {
            action.run();
            fail("the app did not exit");
        } catch (Exited expected) {
            // exitApp was called
        } finally {
            // Restored in finally, so a failed assertion never leaves the exit block in place for
            // later tests.
            System.setSecurityManager(previous);
        }
    }
}
