/*
 * Receives the consent choice and supplies params for the policy page.
 */
package com.prisario.privacy;

public interface PrivacyPolicyListener {
    void onAgree();

    void onDisagree();

    PrivacyPolicyParams getParams();
}
