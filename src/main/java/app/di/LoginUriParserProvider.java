/*
 * Returns the LoginUriParser built by UseCaseModule.INSTANCE without any inputs, and throws if it
 * is null.
 */
package app.di;

import app.login.LoginUriParser;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class LoginUriParserProvider implements Factory {

    public static LoginUriParser provideLoginUriParser() {
        return Preconditions.checkNotNullFromProvides(UseCaseModule.INSTANCE.provideLoginUriParser());
    }
}
