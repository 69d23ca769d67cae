/*
 * Holds three private key strings plus an error handler and an online-config callback, both
 * initially null.
 */
package com.solbelix.config;

public final class ConfigKeys
{
    private final String lastConfigTimeKey = "last_config_time";

    private final String reportPolicyKey = "report_policy";

    private final String onlineConfigKey = "online_config";

    private ErrorHandler errorHandler       = null;

    private OnlineConfigCallback onlineConfigCallback = null;

}
