package imagesupport;

import com.sybezo.imageloader.ImageLoader;

/**
 * A host (usually an activity) that supplies its own image loader to the images it shows,
 * in place of the shared one.
 */
public interface ImageLoaderProvider {

    ImageLoader getImageLoader();
}
