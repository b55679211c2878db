/*
 * A deferred call: when invoked, it fetches the current arguments and asks the container's
 * resolver to resolve the owner member's descriptor with them. The resolver and arguments are read
 * on every invoke, not at construction.
 */
package unnamed;

import java.util.List;

public final class LazyResolver extends LambdaBase implements InvokableContract {
    public final ArgumentSource argsSource;

    public final ResolverContainer container;
    public final CallableReference owner;

    public LazyResolver(ResolverContainer container, ArgumentSource args, CallableReference callable) {
        super(0);
        this.container = container;
        this.argsSource = args;
        this.owner = callable;
    }

    @Override
    public final Object invoke() {
        Resolver resolver = container.resolver;
        List argArray = this.argsSource.getArguments();

        return resolver.resolve(this.owner.member.descriptor, argArray);
    }
}
