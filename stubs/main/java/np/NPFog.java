/*
 * Stand-in for the packer's resource-number helper that the app's code calls as NPFog.d(n).
 * It hands back its argument: the resources are built at exactly the numbers the code names
 * (src/main/res/values/public.xml, package id 0x7d).
 */
package np;

public class NPFog {
    public static int d(int id) {
        return id;
    }
}
