/*
 * Lets Glide decode SVG streams with AndroidSVG. The document size is set to the requested target
 * dimensions, and the result is wrapped in a resource that Glide can hand on to later steps.
 */
package im.whale.isd.common.utils.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // Integer.MIN_VALUE means the original size was requested
            if (width != Integer.MIN_VALUE) {
                svg.setDocumentWidth(width);
            }
            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight(height);
            }
            return new SimpleResource<SVG>(svg);
        } catch (SVGParseException e) {
            // Parse errors are rethrown as IOException so that Glide treats them as an ordinary
            // load failure.
            throw new IOException("Cannot load SVG from stream", e);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        // Every stream is accepted without inspection, so the registration decides which loads
        // reach this decoder.
        return true;
    }
}
