/*
 * Runnable with two jobs picked by kind. Kind 0 consumes a MainActivity's pending folder intent
 * and opens either the server or a folder on it in a ServerListFragment. Any other kind fills a
 * SubscriptionFragment's purchase buttons and labels from a list of products and records the
 * recognised ones in its products list. Both jobs read the activity or fragment state when run,
 * not when the task is built.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;
import com.alrinex.fileexplorer.Metadata;
import com.alrinex.fileexplorer.ServerInfo;
import com.alrinex.fileexplorer.ui.MainActivity;
import com.alrinex.fileexplorer.ui.serverlist.ServerListFragment;

import java.util.ArrayList;
import java.util.List;

import np.NPFog;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object host;

    /**
     * The second argument becomes host and the third payload, so kind 0 needs (MainActivity,
     * ServerListFragment) and other kinds (SubscriptionFragment, list of ProductInfo).
     */
    public StartupTask(int i, Object value, Object value1) {
        this.kind = i;
        this.payload = value1;
        this.host = value;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.host;

        switch (i) {
            case 0: {
                ServerListFragment serverListFragment = (ServerListFragment) obj;
                MainActivity mainActivity = (MainActivity) obj2;
                // Nothing happens when no intent is pending, so a run after the intent has been
                // cleared below does nothing.
                if (mainActivity.pendingFolderIntent != null) {
                    try {
                        String str = mainActivity.pendingFolderIntent.getStringExtra("INTENT_EXTRA_SERVER_ID");
                        // An intent without a server id returns here, before the intent is cleared
                        // below, so it stays pending.
                        if (str == null) return;
                        ServerDetailsDialog serverDetailsDialog = new ServerDetailsDialog(mainActivity.getBaseContext());
                        // In the folder branch, a null result here makes reading its id throw, and
                        // the catch logs it.
                        ServerInfo serverInfo = serverDetailsDialog.findServer(str);
                        String pathString = mainActivity.pendingFolderIntent.getStringExtra("INTENT_EXTRA_PATH");
                        if (pathString != null) {
                            // The folder is described as a directory on the found server, named by
                            // PathUtils.getFileName of its path.
                            Metadata metadata = new Metadata();
                            metadata.setName(PathUtils.getFileName(pathString));
                            metadata.path = pathString;
                            metadata.directory = true;
                            metadata.serverId = serverInfo.id;
                            metadata.serverType = serverInfo.type;
                            // A parent path, when present, gets its own directory Metadata on the
                            // same server and is linked as the folder's parent.
                            String pathString2 = mainActivity.pendingFolderIntent.getStringExtra("INTENT_EXTRA_PARENT_PATH");
                            if (pathString2 != null) {
                                Metadata metadata2 = new Metadata();
                                metadata2.setName(PathUtils.getFileName(pathString2));
                                metadata2.path = pathString2;
                                metadata2.directory = true;
                                metadata2.serverId = serverInfo.id;
                                metadata2.serverType = serverInfo.type;
                                metadata.parent = metadata2;
                            }
                            serverListFragment.openFolder(metadata, serverInfo);
                        } else {
                            serverListFragment.openServer(serverInfo);
                        }
                    } catch (Exception ex) {
                        Log.e("[Larkspur]", ex.getMessage(), ex);
                    }
                    // Cleared after handling even when an exception was logged, so a failed intent
                    // is not retried.
                    mainActivity.pendingFolderIntent = null;
                }
                break;
            }
            default: {
                SubscriptionFragment subscriptionFragment = (SubscriptionFragment) obj2;
                List<?> offers = (List<?>) subscriptionFragment.products;
                // Nothing is updated once the fragment is finished.
                if (!subscriptionFragment.finished) {
                    for (Object offerObj : (List<?>) obj) {
                        ProductInfo product = (ProductInfo) offerObj;
                        String productId = product.productId;
                        // Only the monthly id, the two yearly ids and the two lifetime ids are
                        // handled; every other product is ignored and never added to products.
                        if (productId.equals("owlfiles_monthly_subscription")) {
                            View view = subscriptionFragment.getView();
                            // Without a view the product is skipped entirely and not even recorded
                            // in products.
                            if (view == null) continue;
                            ((List<ProductInfo>) offers).add(product);
                            // The product has already been recorded before its price is looked up,
                            // so it stays in products even when no price is found and nothing is
                            // shown.
                            SubscriptionPrice price = SubscriptionFragment.findSubscriptionPrice(product);
                            if (price != null) {
                                ((Button) subscriptionFragment.getView().findViewById(NPFog.d(2099957156)))
                                        .setText(String.format("%s / %s", price.formattedPrice, subscriptionFragment.getText(R.string.subscription_month)));
                            }
                        } else if (productId.equals("owlfiles_yearly_subscription")
                                || productId.equals("owlfiles_yearly_subscription_promo")) {
                            View view = subscriptionFragment.getView();
                            if (view == null) continue;
                            ((List<ProductInfo>) offers).add(product);
                            SubscriptionPrice price = SubscriptionFragment.findSubscriptionPrice(product);
                            if (price != null) {
                                Button yearlyButton = (Button) subscriptionFragment.getView()
                                        .findViewById(NPFog.d(2099957181));
                                String perYear = String.format("%s / %s", price.formattedPrice, subscriptionFragment.getText(R.string.subscription_year));
                                // With a promotion active, the promo product's price goes on the
                                // buy button and the regular price goes on a separate label with
                                // the strike-through paint flag. Without one, only the regular
                                // product fills the button, and the promo product is recorded but
                                // not shown. Example: a promo price of 9.99 and a regular price of
                                // 19.99 give a button reading "9.99 / " plus the year text, and a
                                // struck-through "19.99 / " plus the year text.
                                if (subscriptionFragment.promoActive) {
                                    if (productId.equals("owlfiles_yearly_subscription_promo")) {
                                        yearlyButton.setText(perYear);
                                    } else if (productId.equals("owlfiles_yearly_subscription")) {
                                        TextView promoPrice = view.findViewById(NPFog.d(2099957182));
                                        promoPrice.setPaintFlags(promoPrice.getPaintFlags() | 0x10);
                                        promoPrice.setText(perYear);
                                    }
                                } else if (productId.equals("owlfiles_yearly_subscription")) {
                                    yearlyButton.setText(perYear);
                                }
                            }
                        } else if (productId.equals("owlfiles_lifetime")
                                || productId.equals("owlfiles_lifetime_promo")) {
                            View view = subscriptionFragment.getView();
                            if (view == null) continue;
                            ((List<ProductInfo>) offers).add(product);
                            // Lifetime products take their price from getPurchaseOffer instead of
                            // findSubscriptionPrice and get no per-period suffix; the promo and
                            // regular split otherwise matches the yearly case.
                            PurchaseOffer offer = product.getPurchaseOffer();
                            if (offer != null) {
                                String offerInfo = offer.formattedPrice;
                                TextView actionText = (Button) view.findViewById(NPFog.d(2099957153));
                                if (subscriptionFragment.promoActive) {
                                    if (productId.equals("owlfiles_lifetime_promo")) {
                                        actionText.setText(offerInfo);
                                    } else if (productId.equals("owlfiles_lifetime")) {
                                        TextView promoPrice = view.findViewById(NPFog.d(2099957154));
                                        promoPrice.setPaintFlags(promoPrice.getPaintFlags() | 0x10);
                                        promoPrice.setText(offerInfo);
                                    }
                                } else if (productId.equals("owlfiles_lifetime")) {
                                    actionText.setText(offerInfo);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
