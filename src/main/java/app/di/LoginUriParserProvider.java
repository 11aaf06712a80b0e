package app.di;

import app.login.LoginUriParser;
import factory.Factory;
import factory.NullChecks;

public abstract class LoginUriParserProvider implements Factory {

    public static LoginUriParser provideLoginUriParser() {
        return NullChecks.checkProvided(UseCaseModule.INSTANCE.provideLoginUriParser());
    }
}
