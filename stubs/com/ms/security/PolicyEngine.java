package com.ms.security;

/**
 * Stand-in for the permission API of a browser's own Java VM, reached only on that VM
 * (Applet2.init's vendor check); outside it there is no permission to assert.
 */
public class PolicyEngine {

    public static void assertPermission(PermissionID id) {
    }
}
