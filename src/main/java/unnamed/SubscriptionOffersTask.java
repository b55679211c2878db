/*
 * Fills a SubscriptionFragment's purchase buttons and labels from a list of products and records
 * the recognised ones in its products list, reading the fragment's state when run. (Kept by the
 * merged build under StartupTask's name; built once the subscription screen comes in.)
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrinex.apps.fileexplorerfree.R;

import java.util.List;

import np.NPFog;

public final class SubscriptionOffersTask implements Runnable {
    public final Object host;
    public final Object payload;

    public SubscriptionOffersTask(Object host, Object payload) {
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final void run() {
        SubscriptionFragment subscriptionFragment = (SubscriptionFragment) host;
        List<?> offers = (List<?>) subscriptionFragment.products;
        // Nothing is updated once the fragment is finished.
        if (!subscriptionFragment.finished) {
            for (Object offerObj : (List<?>) payload) {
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
    }
}
