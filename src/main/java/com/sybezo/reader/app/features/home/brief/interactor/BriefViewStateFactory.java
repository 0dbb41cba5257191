package com.sybezo.reader.app.features.home.brief.interactor;

import dagger.internal.Factory;

public final class BriefViewStateFactory implements Factory<BriefDeepLinkMerger> {

    /**
     * Holder idiom: INSTANCE is created lazily and thread-safely on the first getInstance() call.
     */
    private static final class SingletonHolder {
        private static final BriefViewStateFactory INSTANCE =
            new BriefViewStateFactory();

        static BriefViewStateFactory getInstance() {
            return INSTANCE;
        }
    }

    public static BriefViewStateFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public BriefDeepLinkMerger get() {
        return newInstance();
    }

    /**
     * The factory is shared, but each call still returns a new merger.
     */
    public static BriefDeepLinkMerger newInstance() {
        return new BriefDeepLinkMerger();
    }
}
