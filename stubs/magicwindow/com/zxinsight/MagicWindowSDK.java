// Stands in for MagicWindow's com.zxinsight.MagicWindowSDK (SDK not served); there is no service to start.
package com.zxinsight;

public class MagicWindowSDK {
    public static void initSDK(MWConfiguration configuration) {
    }
}
