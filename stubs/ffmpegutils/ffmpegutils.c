/*
 * Stands in for the app's native video library libffmpegutils, whose source can't be had: the JNI
 * natives of com.lorvivio.ffmpegsample.JVideoStream that the app calls, over Debian's FFmpeg.
 * Streams and packets are handed to Java as int handles into tables (0 = none). Reads are paced to
 * the stream's own time, scaled by the speed, as a camera or recorder delivers them.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>
#include <libavutil/time.h>

#define MAX_STREAMS 1024
#define MAX_PACKETS 8192

typedef struct {
    pthread_mutex_t lock;   /* guards fmt and the pacing fields: read, jump, speed, pause */
    AVFormatContext *fmt;
    AVCodecContext *dec;    /* used by the decode thread only */
    struct SwsContext *sws;
    AVFrame *frame;
    int video;
    double speed, base_sec; /* base_sec: NAN until the pacing clock restarts at the next packet */
    int64_t base_wall;
    int jump_offset, last_decode_ms;
} Stream;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static Stream *g_streams[MAX_STREAMS];
static AVPacket *g_packets[MAX_PACKETS];

/* Puts p into the first free slot from 1 on and returns its index, or 0 when the table is full. */
static int put(void **table, int size, void *p) {
    int i;
    pthread_mutex_lock(&g_lock);
    for (i = 1; i < size && table[i]; i++) {
    }
    if (i < size) {
        table[i] = p;
    }
    pthread_mutex_unlock(&g_lock);
    return i < size ? i : 0;
}

/* Returns the entry at h, or NULL; take also clears the slot. */
static void *get(void **table, int size, int h, int take) {
    void *p = NULL;
    pthread_mutex_lock(&g_lock);
    if (h > 0 && h < size) {
        p = table[h];
        if (take) {
            table[h] = NULL;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return p;
}

#define STREAM(h) ((Stream *) get((void **) g_streams, MAX_STREAMS, h, 0))
#define PACKET(h) ((AVPacket *) get((void **) g_packets, MAX_PACKETS, h, 0))
#define FN(name) JNICALL Java_com_lorvivio_ffmpegsample_JVideoStream_##name

JNIEXPORT void FN(nativeInitVideoInfra)(JNIEnv *env, jclass cls) {
    av_log_set_level(AV_LOG_ERROR);
    avformat_network_init();
}

JNIEXPORT jint FN(nativeInit)(JNIEnv *env, jobject obj) {
    Stream *s = av_mallocz(sizeof(Stream));
    int h;
    pthread_mutex_init(&s->lock, NULL);
    s->speed = 1;
    s->base_sec = NAN;
    h = put((void **) g_streams, MAX_STREAMS, s);
    if (!h) {
        av_free(s);
    }
    return h;
}

static void close_media(Stream *s) {
    avformat_close_input(&s->fmt);
    avcodec_free_context(&s->dec);
}

/* Opens url and the decoder of its best video stream; returns 0 on success. */
static int open_media(Stream *s, const char *url) {
    const AVCodec *codec = NULL;
    if (avformat_open_input(&s->fmt, url, NULL, NULL) < 0 || avformat_find_stream_info(s->fmt, NULL) < 0
            || (s->video = av_find_best_stream(s->fmt, AVMEDIA_TYPE_VIDEO, -1, -1, &codec, 0)) < 0
            || !(s->dec = avcodec_alloc_context3(codec))
            || avcodec_parameters_to_context(s->dec, s->fmt->streams[s->video]->codecpar) < 0) {
        return -1;
    }
    s->dec->thread_type = FF_THREAD_SLICE;   /* frame threads would hold frames back */
    return avcodec_open2(s->dec, codec, NULL);
}

JNIEXPORT jint FN(freeStream)(JNIEnv *env, jobject obj, jint h) {
    Stream *s = get((void **) g_streams, MAX_STREAMS, h, 1);
    if (s) {
        close_media(s);
        sws_freeContext(s->sws);
        av_frame_free(&s->frame);
        pthread_mutex_destroy(&s->lock);
        av_free(s);
    }
    return 0;
}

/* Opens url on stream h and its first video stream's decoder; returns {width, height}. */
JNIEXPORT jintArray FN(openFile)(JNIEnv *env, jobject obj, jint h, jstring url) {
    Stream *s = STREAM(h);
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    int r = s ? open_media(s, u) : -1;
    jint size[2];
    jintArray ret;
    (*env)->ReleaseStringUTFChars(env, url, u);
    if (r < 0) {
        jclass ex = (*env)->FindClass(env, "com/lorvivio/ffmpegsample/CantOpenVideoException");
        if (s) {
            close_media(s);   /* the app never closes a stream that failed to open */
        }
        if (ex) {
            (*env)->ThrowNew(env, ex, "cannot open the video");
        }
        return NULL;
    }
    s->frame = av_frame_alloc();
    size[0] = s->dec->width;
    size[1] = s->dec->height;
    ret = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, ret, 0, 2, size);
    return ret;
}

/* Reads the next video packet, at its time; returns its handle, or -1 at the end or on an error. */
JNIEXPORT jint FN(readSinglePacket)(JNIEnv *env, jobject obj, jint h) {
    Stream *s = STREAM(h);
    AVPacket *p;
    int64_t wait = 0;
    int r;
    if (!s || !s->fmt) {
        return -1;
    }
    p = av_packet_alloc();
    pthread_mutex_lock(&s->lock);
    while ((r = av_read_frame(s->fmt, p)) >= 0 && p->stream_index != s->video) {
        av_packet_unref(p);
    }
    if (r >= 0 && p->pts != AV_NOPTS_VALUE) {
        double sec = p->pts * av_q2d(s->fmt->streams[s->video]->time_base);
        wait = isnan(s->base_sec) ? 0 : s->base_wall + (int64_t) ((sec - s->base_sec) / s->speed * 1e6)
                - av_gettime_relative();
        if (isnan(s->base_sec) || wait > 1000000 || wait < -1000000) {
            s->base_sec = sec;   /* first packet or a gap in the timestamps: restart the clock */
            s->base_wall = av_gettime_relative();
            wait = 0;
        }
    }
    pthread_mutex_unlock(&s->lock);
    if (r < 0 || !(r = put((void **) g_packets, MAX_PACKETS, p))) {
        av_packet_free(&p);
        return -1;
    }
    if (wait > 0) {
        av_usleep((unsigned) wait);
    }
    return r;
}

JNIEXPORT void FN(freeSinglePacket)(JNIEnv *env, jobject obj, jint ph) {
    AVPacket *p = get((void **) g_packets, MAX_PACKETS, ph, 1);
    av_packet_free(&p);
}

/* The packet's pts (its dts when it has none) in the stream's time base units. */
JNIEXPORT jlong FN(getPtsOfPacket)(JNIEnv *env, jobject obj, jint ph) {
    AVPacket *p = PACKET(ph);
    if (!p) {
        return 0;
    }
    return p->pts != AV_NOPTS_VALUE ? p->pts : p->dts != AV_NOPTS_VALUE ? p->dts : 0;
}

/* Decodes the packet; when that gives a frame, scales it into the bitmap and returns 0. */
JNIEXPORT jint FN(decodeSinglePacket)(JNIEnv *env, jobject obj, jint ph, jint h, jobject bitmap) {
    Stream *s = STREAM(h);
    AVPacket *p = PACKET(ph);
    int64_t start = av_gettime_relative();
    jclass cls;
    jmethodID mid;
    jint w, hh;
    jintArray pixels;
    jint *dst;
    uint8_t *planes[1];
    int strides[1];
    if (!s || !s->dec || !p || avcodec_send_packet(s->dec, p) < 0
            || avcodec_receive_frame(s->dec, s->frame) < 0) {
        return -1;
    }
    cls = (*env)->GetObjectClass(env, bitmap);
    w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    hh = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    mid = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    s->sws = sws_getCachedContext(s->sws, s->frame->width, s->frame->height, s->frame->format,
            w, hh, AV_PIX_FMT_RGB32, SWS_BILINEAR, NULL, NULL, NULL);
    pixels = (*env)->NewIntArray(env, w * hh);
    if (!s->sws || !pixels) {
        av_frame_unref(s->frame);
        return -1;
    }
    dst = (*env)->GetIntArrayElements(env, pixels, NULL);
    planes[0] = (uint8_t *) dst;
    strides[0] = w * 4;
    sws_scale(s->sws, (const uint8_t * const *) s->frame->data, s->frame->linesize, 0,
            s->frame->height, planes, strides);
    (*env)->ReleaseIntArrayElements(env, pixels, dst, 0);
    av_frame_unref(s->frame);
    (*env)->CallVoidMethod(env, bitmap, mid, pixels, 0, w, 0, 0, w, hh);
    (*env)->DeleteLocalRef(env, pixels);
    s->last_decode_ms = (int) ((av_gettime_relative() - start) / 1000);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

JNIEXPORT jfloat FN(getFramesPerSec)(JNIEnv *env, jobject obj, jint h) {
    Stream *s = STREAM(h);
    return s && s->fmt ? (jfloat) av_q2d(av_guess_frame_rate(s->fmt, s->fmt->streams[s->video], NULL)) : -1;
}

/* Seconds of wall time per pts unit: the time base, shortened by the speed. */
JNIEXPORT jdouble FN(getStreamDelayFactor)(JNIEnv *env, jobject obj, jint h) {
    Stream *s = STREAM(h);
    return s && s->fmt ? av_q2d(s->fmt->streams[s->video]->time_base) / s->speed : 0;
}

JNIEXPORT jint FN(getLastDecodeTime)(JNIEnv *env, jobject obj, jint h) {
    Stream *s = STREAM(h);
    return s ? s->last_decode_ms : 0;
}

/* The second the last jump went to. */
JNIEXPORT jint FN(getStreamJumpOffset)(JNIEnv *env, jobject obj, jint h) {
    Stream *s = STREAM(h);
    return s ? s->jump_offset : 0;
}

/* Pause and resume tell a network source (RTSP); reading stops meanwhile, and the clock restarts. */
static void pause_resume(jint h, int pause) {
    Stream *s = STREAM(h);
    if (s && s->fmt) {
        pthread_mutex_lock(&s->lock);
        if (pause) {
            av_read_pause(s->fmt);
        } else {
            av_read_play(s->fmt);
        }
        s->base_sec = NAN;
        pthread_mutex_unlock(&s->lock);
    }
}

JNIEXPORT void FN(pauseStream)(JNIEnv *env, jobject obj, jint h) {
    pause_resume(h, 1);
}

JNIEXPORT void FN(resumeStream)(JNIEnv *env, jobject obj, jint h) {
    pause_resume(h, 0);
}

/* Seeks to the key frame at or before secondTime seconds from the start of the stream. */
JNIEXPORT void FN(streamJumpTo)(JNIEnv *env, jobject obj, jint h, jint secondTime) {
    Stream *s = STREAM(h);
    int64_t start;
    if (s && s->fmt) {
        pthread_mutex_lock(&s->lock);
        start = s->fmt->start_time != AV_NOPTS_VALUE ? s->fmt->start_time : 0;
        if (av_seek_frame(s->fmt, -1, start + (int64_t) secondTime * AV_TIME_BASE, AVSEEK_FLAG_BACKWARD) >= 0) {
            s->jump_offset = secondTime;
            s->base_sec = NAN;
        }
        pthread_mutex_unlock(&s->lock);
    }
}

JNIEXPORT void FN(changeStreamSpeed)(JNIEnv *env, jobject obj, jint h, jfloat speed) {
    Stream *s = STREAM(h);
    if (s && speed > 0) {
        pthread_mutex_lock(&s->lock);
        s->speed = speed;
        s->base_sec = NAN;
        pthread_mutex_unlock(&s->lock);
    }
}

/* Both jump types seek the same way here. */
JNIEXPORT jint FN(setStreamJumpType)(JNIEnv *env, jobject obj, jint h, jint type) {
    return 0;
}
