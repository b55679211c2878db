/*
 * Supplies interactive authorization strategies to the Microsoft identity library by delegating to
 * MockPlatformComponentsFactory, and also acts as an Invoker.
 */
package unnamed;

import com.microsoft.identity.common.components.MockPlatformComponentsFactory;
import com.microsoft.identity.common.java.commands.parameters.InteractiveTokenCommandParameters;
import com.microsoft.identity.common.java.providers.oauth2.IAuthorizationStrategy;
import com.microsoft.identity.common.java.strategies.IAuthorizationStrategyFactory;

public final class AuthStrategyFactoryAdapter implements Invoker, IAuthorizationStrategyFactory {
    /**
     * Concatenates the prefix and the three values in order and always throws an
     * IllegalArgumentException that carries the cause.
     */
    public static void throwIllegalArgument(final String prefix, final Object first, final Object second, final Object third, final Throwable cause) {
        final String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
        throw new IllegalArgumentException(message, cause);
    }

    @Override
    public IAuthorizationStrategy getAuthorizationStrategy(final InteractiveTokenCommandParameters parameters) {
        return MockPlatformComponentsFactory.a(parameters);
    }

    /**
     * Only casts the target, so a target that is not a NonNullTarget throws ClassCastException.
     */
    @Override
    public void invoke(final Object target) {
        final NonNullTarget resolvedTarget = (NonNullTarget) target;
    }
}
