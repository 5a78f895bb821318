package com.jalvolia.zoom.sdk;

import android.content.Context;

import java.util.Random;
import java.util.UUID;

final class CachedPayloadSender implements Runnable
{
    private CachedPayload cachedFile;
    private boolean forceWrite;
    private Context appContext;

    CachedPayloadSender(final Context appContext, final CachedPayload cachedFile, final boolean forceWrite) {
        this.appContext = appContext;
        this.cachedFile = cachedFile;
        this.forceWrite = forceWrite;
    }

    /**
     * Puts the text at a random position of a random hex string; the second character
     * holds that position.
     */
    static String embedString(final String text) {
        final int position = new Random().nextInt(8) + 2;
        final String randomHex = UUID.randomUUID().toString().replace("-", "");
        final StringBuilder markedBuilder = new StringBuilder();
        markedBuilder.append(randomHex.substring(0, 1));
        markedBuilder.append(Integer.toString(position));
        markedBuilder.append(randomHex.substring(2));
        final String marked = markedBuilder.toString();
        final StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append(marked.substring(0, position));
        resultBuilder.append(text);
        resultBuilder.append(marked.substring(position + 1));
        return resultBuilder.toString();
    }

    /**
     * Puts the first two characters of the text at mirrored random positions of a random
     * hex string; the second character holds the first position.
     */
    static String interleaveChars(final String text) {
        final int position = new Random().nextInt(8) + 2;
        final String randomHex = UUID.randomUUID().toString().replace("-", "");
        final StringBuilder markedBuilder = new StringBuilder();
        markedBuilder.append(randomHex.substring(0, 1));
        markedBuilder.append(Integer.toString(position));
        markedBuilder.append(randomHex.substring(2));
        final String marked = markedBuilder.toString();
        final int mirrorPosition = randomHex.length() - 1 - position;
        final StringBuilder firstBuilder = new StringBuilder();
        firstBuilder.append(marked.substring(0, position));
        firstBuilder.append(text.charAt(0));
        firstBuilder.append(marked.substring(position + 1));
        final String withFirst = firstBuilder.toString();
        final StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append(withFirst.substring(0, mirrorPosition));
        resultBuilder.append(text.charAt(1));
        resultBuilder.append(withFirst.substring(mirrorPosition + 1));
        return resultBuilder.toString();
    }

    @Override
    public final void run() {
        ApiManager.getInstance(this.appContext).sendRequest(this.cachedFile, this.forceWrite, new CacheHelper.DeferredTaskLauncher(this.appContext, this.cachedFile));
    }

    CachedPayloadSender() {}
}
