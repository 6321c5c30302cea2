package id.dorvitor.stafbdinfolagu;

/**
 * One track of a search result, as StfaC reads it from the music API.
 */
public class StfaAdaptWord {
    public String title, artwork_url, stream_url, duration, likes_count, playback_count,
            original_content_size;
}
