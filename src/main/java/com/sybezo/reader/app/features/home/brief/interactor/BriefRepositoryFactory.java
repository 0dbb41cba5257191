/*
 * Dagger factory for StubVisibilityChecker, which needs no dependencies. One factory object is
 * shared through getInstance, yet each get call still returns a new checker.
 */
package com.sybezo.reader.app.features.home.brief.interactor;

import dagger.internal.Factory;

public final class BriefRepositoryFactory implements Factory<StubVisibilityChecker> {

    /**
     * The nested holder delays creating INSTANCE until getInstance first runs, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static final class SingletonHolder {
        private static final BriefRepositoryFactory INSTANCE =
            new BriefRepositoryFactory();

        static BriefRepositoryFactory getInstance() {
            return INSTANCE;
        }
    }

    public static BriefRepositoryFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public StubVisibilityChecker get() {
        return newInstance();
    }

    public static StubVisibilityChecker newInstance() {
        return new StubVisibilityChecker();
    }
}
