/*
 * Lets Glide hold raw bytes as a resource; the size it reports is the array length.
 */
package app.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]>
{

    private final byte[] data;


    public ByteArrayResource(byte[] data)
    {

        // A null array throws here, so get never returns null.
        this.data = Preconditions.checkNotNull(data);
    }


    /**
     * Nothing is pooled, so recycling does nothing.
     */
    @Override
    public void recycle()
    {
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass()
    {
        return byte[].class;
    }


    @NonNull
    @Override
    public byte[] get()
    {
        return data;
    }


    @Override
    public int getSize()
    {
        return data.length;
    }
}
