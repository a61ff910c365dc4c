/*
 * Works out every server host name and network tuning value the app uses, once, when the class is
 * loaded, based on a fixed release stage. Static initialisation runs in source order. First the
 * local-server system properties are read. Then the static block switches on the stage to assign
 * each host. Last, the alias fields near the end copy those values under other names. Nearly every
 * host goes through the private local() helper, so setting talk.server.host sends them all to one
 * address, while the channel ids are left as they are. Region-dependent hosts are built on demand
 * by methods that put an env fragment into the release name, and buildSkeletonConfig passes the
 * tuning values to the logging configuration builder.
 */
package com.kakao.talk.config;

import com.kakao.skeleton.database.BaseDatabaseHelper;
import com.kakao.skeleton.database.CursorWrapper;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.logging.Configuration;
import com.kakao.skeleton.logging.ConfigurationBuilder;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.DbRecord;
import com.kakao.talk.util.XorCipher;

import java.util.HashSet;
import java.util.Set;

/**
 * <pre>
 * 서버 및 노드간의 통신 설정 정보를 담기 위한 클래스.
 * </pre>
 */
public abstract class ServerHosts {

    /**
     * The setting that points the app at one server on this machine (the replacement server in
     * stubs/): JVM property "talk.server.host", e.g. "127.0.0.1". When set, every host below, the
     * booking (GETCONF) host and the LOCO ticket hosts are this host; unset, the stage's hosts are
     * used. It must be declared before the static block, which reads it.
     */
    public static final String localServerHost = System.getProperty("talk.server.host");

    /**
     * LOCO transport to the local server, which cannot serve V2SL: "plain" (default) or "ssl" (TLS).
     * Used until a GETCONF reply stores the server's own choice.
     */
    public static final String localServerTransport = System.getProperty("talk.server.transport", "plain");

    /** LOCO ticket (CHECKIN) port of the local server; 0 keeps the stored or default ports. */
    public static final int localLocoPort = Integer.getInteger("talk.server.locoPort", 0).intValue();

    /** True when the local server is set and its LOCO transport is plain (not TLS). */
    public static boolean isLocalPlain() {
        // The transport test is an exact, case-sensitive match on "ssl", so any other value, such
        // as "SSL" or "tls", counts as plain. With talk.server.host unset the result is false
        // whatever the transport is.
        return localServerHost != null && !"ssl".equals(localServerTransport);
    }

    private static String local(String host) {
        return localServerHost != null ? localServerHost : host;
    }

    /**
     * The fixed release stage that every switch below and every per-region method branches on. It
     * is the first value assigned in the static block, because defaultCpHost reads it, and a
     * switch on an enum that is still null throws NullPointerException.
     */
    public static final ReleaseStage environment;

    /**
     * Holds the text decoded in the static block from the encoded payload. It is not passed
     * through local(), so the local-server setting never changes it.
     */
    public static final String protectedConfig;
    /**
     * Unlike the hosts around it this is not final, so other code may reassign it after class
     * load. The static block first sets it to null, then overwrites it for the listed stages only.
     */
    public static String billingWebTestHost;
    public static final String styleHost;

    public static final String linkHost;

    public static final String gcenterHost;

    public static final String minihomeUploadHost;
    public static final String minihomeHost;
    public static final String minihomeDownloadHost;
    public static final String appcenterHost;

    public static final String csCenterHost;

    public static final String statusTalkHost;
    public static final String cpTalkHost;
    public static final String plusHost;

    /**
     * LOCO booking host. Some stages use raw IP addresses instead of a name, and all of them are
     * replaced by the local server host when one is set.
     */
    public static final String bookingLocoHost;
    /** Where the network test's report is posted. */
    public static final String reportHost = local("report-server.example");
    public static final String promotionHost;

    /**
     * Derived from environment: false for Release and true for every other stage, so with the
     * stage fixed to Release it is false. It feeds the debug flag in buildSkeletonConfig and the
     * DEBUG and isNonReleaseBuild aliases.
     */
    public static final boolean nonReleaseBuild;
    public static final boolean strictMode;

    /**
     * Set to true unconditionally in the static block. The deprecation only produces compile-time
     * warnings for code that reads it.
     */
    @Deprecated
    public static final boolean legacyEnabled;

    public static final boolean mockMode;

    /**
     * Retry count passed to the logging configuration builder: 6 for PreRelease and 0 for every
     * other stage, Release included.
     */
    public static final int retryCount;

    /**
     * Thread count for the logging configuration: 6 for Sandbox and Release, 4 for the rest.
     */
    public static final int threadCount;
    /**
     * Connection cap for the logging configuration: 20 for Release and Sandbox and 500 for the
     * rest, so development stages get the much larger limit.
     */
    public static final int maxConnections;

    public static final String pageHost;
    public static final String eventsHost;

    public static final String giftTalkBaseUrl;
    public static final boolean enabled;
    public static final String giftTalkHost;
    /**
     * Channel ids are plain digit strings chosen per stage and never passed through local().
     * PreRelease, Release and Beta share one value. Like the secondary id, this field is not
     * final, so it may be reassigned after class load.
     */
    public static String primaryChannelId;
    public static String secondaryChannelId;

    /**
     * 20 * 60 * 1000l is 1,200,000 ms, that is 20 minutes. The int product 20 * 60 = 1200 is
     * widened to long by the trailing l before the last multiplication.
     */
    private static long sessionTimeoutMillis = 20 * 60 * 1000l;

    public static final String evTalkHost;

    static {
        // Must remain the first assignment in this block, because the switches below and
        // defaultCpHost all read it.
        environment = ReleaseStage.Release;

        // legacyEnabled, strictMode and mockMode are fixed constants whatever the stage; only
        // nonReleaseBuild is derived from it.
        legacyEnabled = true;
        strictMode = false;
        nonReleaseBuild = environment == ReleaseStage.Release ? false : true;
        mockMode = false;

        // Each switch here assigns a blank final, so each needs a default branch: the compiler
        // must see the field assigned on every path, and without the default the class would not
        // compile. With the stage fixed to Release, the Release case is always the one taken.
        switch (environment) {
            case PreRelease:
                retryCount = 6;
                break;

            default:
                retryCount = 0;
                break;
        }

        switch (environment) {
            case Sandbox:
            case Release:
                threadCount = 6;
                break;
            default:
                threadCount = 4;
                break;
        }

        switch (environment) {
            case Release:
            case Sandbox:
                maxConnections = 20;
                break;
            default:
                maxConnections = 500;
                break;
        }

        enabled = true;

        // Host switches mostly follow one pattern: PreRelease and Release share the production
        // name, Sandbox, Dev/Alpha and Beta get prefixed names, and any unlisted stage gets null.
        // talkHost is declared further down; assigning it here by simple name is allowed because
        // it is a write, not a read.
        switch (environment) {
            case PreRelease:
            case Release:
                talkHost = local("plus-msg.corp.example");
                break;
            case Sandbox:
                talkHost = local("sandbox-plus-msg.corp.example");
                break;
            case Dev:
            case Alpha:
                talkHost = local("alpha-plus-msg.corp.example");
                break;
            case Beta:
                talkHost = local("beta-plus-msg.corp.example");
                break;
            default:
                talkHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                qrHost = local("qr.corp.example");
                break;
            case Sandbox:
                qrHost = local("sandbox-qr.corp.example");
                break;
            case Dev:
            case Alpha:
                qrHost = local("alpha-qr.corp.example");
                break;
            case Beta:
                qrHost = local("beta-qr.corp.example");
                break;
            default:
                qrHost = null;
        }

        // Unlike most hosts, Beta shares the production mobile name here instead of a
        // beta-prefixed one.
        switch (environment) {
            case PreRelease:
            case Release:
            case Beta:
                mobileHost = local("m.corp.example");
                break;
            case Sandbox:
                mobileHost = local("sandbox-m.corp.example");
                break;
            case Dev:
            case Alpha:
                mobileHost = local("alpha-m.corp.example");
                break;
            default:
                mobileHost = null;
        }

        // cpHost and cpTalkHost both take their value from defaultCpHost, so they always match.
        // The call works here only because environment was assigned above.
        cpHost = defaultCpHost();

        switch (environment) {
            case PreRelease:
            case Release:
                apiHost = local("api.msg.corp.example");
                break;
            case Sandbox:
                apiHost = local("sandbox-api.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                apiHost = local("alpha-api.msg.corp.example");
                break;
            case Beta:
                apiHost = local("beta-api.msg.corp.example");
                break;
            default:
                apiHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadMobileHost = local("up-m.msg.corp.example");
                break;
            case Sandbox:
                uploadMobileHost = local("sandbox-up-m.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                uploadMobileHost = local("alpha-up-m.msg.corp.example");
                break;
            case Beta:
                uploadMobileHost = local("beta-up-m.msg.corp.example");
                break;
            default:
                uploadMobileHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadAssetHost = local("up-a.msg.corp.example");
                break;
            case Sandbox:
                uploadAssetHost = local("sandbox-up-a.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                uploadAssetHost = local("alpha-up-a.msg.corp.example");
                break;
            case Beta:
                uploadAssetHost = local("beta-up-a.msg.corp.example");
                break;
            default:
                uploadAssetHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadPhotoHost = local("up-p.msg.corp.example");
                break;
            case Sandbox:
                uploadPhotoHost = local("sandbox-up-p.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                uploadPhotoHost = local("alpha-up-p.msg.corp.example");
                break;
            case Beta:
                uploadPhotoHost = local("beta-up-p.msg.corp.example");
                break;
            default:
                uploadPhotoHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadVideoHost = local("up-v.msg.corp.example");
                break;
            case Sandbox:
                uploadVideoHost = local("sandbox-up-v.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                uploadVideoHost = local("alpha-up-v.msg.corp.example");
                break;
            case Beta:
                uploadVideoHost = local("beta-up-v.msg.corp.example");
                break;
            default:
                uploadVideoHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadChatHost = local("up-c.msg.corp.example");
                break;
            case Sandbox:
                uploadChatHost = local("sandbox-up-c.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                uploadChatHost = local("alpha-up-c.msg.corp.example");
                break;
            case Beta:
                uploadChatHost = local("beta-up-c.msg.corp.example");
                break;
            default:
                uploadChatHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                downloadChatHost = local("dn-c.msg.corp.example");
                break;
            case Sandbox:
                downloadChatHost = local("sandbox-dn-c.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                downloadChatHost = local("alpha-dn-c.msg.corp.example");
                break;
            case Beta:
                downloadChatHost = local("beta-dn-c.msg.corp.example");
                break;
            default:
                downloadChatHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadGroupHost = local("up-gp.msg.corp.example");
                break;
            case Sandbox:
                uploadGroupHost = local("sandbox-up-gp.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                uploadGroupHost = local("alpha-up-gp.msg.corp.example");
                break;
            case Beta:
                uploadGroupHost = local("beta-up-gp.msg.corp.example");
                break;
            default:
                uploadGroupHost = null;
        }

        // Item hosts mix domains: the Sandbox and Alpha names sit under msg.corp.example while
        // Release and Beta do not, so an edit based on the name pattern must handle them
        // separately.
        switch (environment) {
            case PreRelease:
            case Release:
                itemHost = local("item.corp.example");
                break;
            case Sandbox:
                itemHost = local("sandbox-item.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                itemHost = local("alpha-item.msg.corp.example");
                break;
            case Beta:
                itemHost = local("beta-item.corp.example");
                break;
            default:
                itemHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                billingServiceHost = local("billing-service.corp.example");
                break;
            case Sandbox:
                billingServiceHost = local("sandbox-billing-service.corp.example");
                break;
            case Dev:
            case Alpha:
                billingServiceHost = local("alpha-billing-service.corp.example");
                break;
            case Beta:
                billingServiceHost = local("beta-billing-service.corp.example");
                break;
            default:
                billingServiceHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                billingWebHost = local("billing-web.corp.example");
                break;
            case Sandbox:
                billingWebHost = local("sandbox-billing-web.corp.example");
                break;
            case Dev:
            case Alpha:
                billingWebHost = local("alpha-billing-web.corp.example");
                break;
            case Beta:
                billingWebHost = local("beta-billing-web.corp.example");
                break;
            default:
                billingWebHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                authHost = local("auth.corp.example");
                break;
            case Sandbox:
                authHost = local("sandbox-auth.corp.example");
                break;
            case Dev:
            case Alpha:
                authHost = local("alpha-auth.corp.example");
                break;
            case Beta:
                authHost = local("beta-auth.corp.example");
                break;
            default:
                authHost = null;
        }

        // Sandbox shares the Beta story host, and Dev/Alpha use a profile host name rather than a
        // story one.
        switch (environment) {
            case PreRelease:
            case Release:
                storyHost = local("story.corp.example");
                break;
            case Sandbox:
            case Beta:
                storyHost = local("beta-story.corp.example");
                break;
            case Dev:
            case Alpha:
                storyHost = local("alpha-profile.corp.example");
                break;
            default:
                storyHost = null;
        }

        // There is no null branch here: the default covers PreRelease, Release and any unlisted
        // stage, so styleHost is never null. gcenterHost below is built the same way.
        switch (environment) {
            case Sandbox:
            case Dev:
            case Alpha:
                styleHost = local("sandbox-style.corp.example");
                break;
            case Beta:
                styleHost = local("beta-style.corp.example");
                break;
            default:
                styleHost = local("style.corp.example");
        }

        switch (environment) {
            case PreRelease:
            case Release:
                linkHost = local("l.corp.example");
                break;
            case Sandbox:
                linkHost = local("sandbox-l.corp.example");
                break;
            case Dev:
            case Alpha:
                linkHost = local("alpha-l.corp.example");
                break;
            case Beta:
                linkHost = local("beta-l.corp.example");
                break;
            default:
                linkHost = null;
        }

        switch (environment) {
            case Sandbox:
                gcenterHost = local("sandbox-gcenter.corp.example");
                break;
            case Dev:
            case Alpha:
                gcenterHost = local("alpha-gcenter.corp.example");
                break;
            case Beta:
                gcenterHost = local("beta-gcenter.corp.example");
                break;
            default:
                gcenterHost = local("gcenter.corp.example");
                break;
        }

        // The three minihome switches group Sandbox with Dev and Alpha instead of giving it its
        // own name, so all three stages share one sandbox host.
        switch (environment) {
            case PreRelease:
            case Release:
                minihomeHost = local("minihome.msg.corp.example");
                break;
            case Dev:
            case Alpha:
            case Sandbox:
                minihomeHost = local("sandbox-minihome.msg.corp.example");
                break;
            case Beta:
                minihomeHost = local("beta-minihome.msg.corp.example");
                break;
            default:
                minihomeHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                minihomeDownloadHost = local("minihome-dn.msg.corp.example");
                break;
            case Dev:
            case Alpha:
            case Sandbox:
                minihomeDownloadHost = local("sandbox-minihome-dn.msg.corp.example");
                break;
            case Beta:
                minihomeDownloadHost = local("beta-minihome-dn.msg.corp.example");
                break;
            default:
                minihomeDownloadHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                minihomeUploadHost = local("minihome-up.msg.corp.example");
                break;
            case Dev:
            case Alpha:
            case Sandbox:
                minihomeUploadHost = local("sandbox-minihome-up.msg.corp.example");
                break;
            case Beta:
                minihomeUploadHost = local("beta-minihome-up.msg.corp.example");
                break;
            default:
                minihomeUploadHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                appcenterHost = local("appcenter.corp.example");
                break;
            case Sandbox:
                appcenterHost = local("sandbox-appcenter.corp.example");
                break;
            case Dev:
            case Alpha:
                appcenterHost = local("alpha-appcenter.corp.example");
                break;
            case Beta:
                appcenterHost = local("beta-appcenter.corp.example");
                break;
            default:
                appcenterHost = null;
                break;
        }

        // Sandbox is grouped with Dev and Alpha here and gets the alpha support-center host.
        switch (environment) {
            case PreRelease:
            case Release:
                csCenterHost = local("cs-center.corp.example");
                break;
            case Sandbox:
            case Dev:
            case Alpha:
                csCenterHost = local("alpha-cs-center.corp.example");
                break;
            case Beta:
                csCenterHost = local("beta-cs-center.corp.example");
                break;
            default:
                csCenterHost = null;
                break;
        }

        // Dev has its own host here, separate from Alpha. It also differs from the dev2 host that
        // statusHost returns for Dev.
        switch (environment) {
            case PreRelease:
            case Release:
                statusTalkHost = local("st-msg.corp.example");
                break;
            case Sandbox:
                statusTalkHost = local("sandbox-st-msg.corp.example");
                break;
            case Dev:
                statusTalkHost = local("dev5-msg.corp.example");
                break;
            case Alpha:
                statusTalkHost = local("alpha-st-msg.corp.example");
                break;
            case Beta:
                statusTalkHost = local("beta-st-msg.corp.example");
                break;
            default:
                statusTalkHost = null;
        }

        // Same value as cpHost, because both are computed by defaultCpHost from the same stage.
        cpTalkHost = defaultCpHost();

        switch (environment) {
            case PreRelease:
            case Release:
                plusHost = local("plus.corp.example");
                break;
            case Sandbox:
                plusHost = local("sandbox-plus.corp.example");
                break;
            case Dev:
            case Alpha:
                plusHost = local("alpha-plus.corp.example");
                break;
            case Beta:
                plusHost = local("beta-plus.corp.example");
                break;
            default:
                plusHost = null;
        }

        // Sandbox, Dev/Alpha and Beta use literal IP addresses here rather than names. Like every
        // other host, they are replaced when talk.server.host is set.
        switch (environment) {
            case PreRelease:
            case Release:
                isTestBuild();
                bookingLocoHost = local("booking.loco.corp.example");
                break;
            case Sandbox:
                bookingLocoHost = local("203.0.113.115");
                break;
            case Dev:
            case Alpha:
                bookingLocoHost = local("192.168.77.33");
                break;
            case Beta:
                bookingLocoHost = local("203.0.113.165");
                break;
            default:
                bookingLocoHost = null;
                break;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                promotionHost = local("promotion.msg.corp.example");
                break;
            case Sandbox:
                promotionHost = local("sandbox-promotion.msg.corp.example");
                break;
            case Dev:
            case Alpha:
                promotionHost = local("alpha-promotion.msg.corp.example");
                break;
            case Beta:
                promotionHost = local("beta-promotion.msg.corp.example");
                break;
            default:
                promotionHost = null;
        }

        // Beta reuses the production page host, and Sandbox and Dev/Alpha share one test host, so
        // only two distinct names appear.
        switch (environment) {
            case PreRelease:
            case Release:
                pageHost = local("page.corp.example");
                break;
            case Sandbox:
                pageHost = local("test-page.corp.example");
                break;
            case Dev:
            case Alpha:
                pageHost = local("test-page.corp.example");
                break;
            case Beta:
                pageHost = local("page.corp.example");
                break;
            default:
                pageHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                eventsHost = local("events.corp.example");
                break;
            case Sandbox:
                eventsHost = local("sandbox-events.corp.example");
                break;
            case Dev:
            case Alpha:
                eventsHost = local("alpha-events.corp.example");
                break;
            case Beta:
                eventsHost = local("beta-events.corp.example");
                break;
            default:
                eventsHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                evTalkHost = local("ev-msg.corp.example");
                break;
            case Sandbox:
                evTalkHost = local("sandbox-ev-msg.corp.example");
                break;
            case Dev:
            case Alpha:
                evTalkHost = local("alpha-ev-msg.corp.example");
                break;
            case Beta:
                evTalkHost = local("beta-ev-msg.corp.example");
                break;
            default:
                evTalkHost = null;
        }

        // Decoded once at class load from an encoded payload and its key
        protectedConfig = XorCipher.xorDecode(
            "KwAnJgg6DAg4VA8EWSMRJmg/SQsjIjYqJwx9dTAgXAR7PX4nKAImIjkWdgorHmEeECsWPQA7KkJyDk8eZSc/E3ICDhsRDzl8Ix8AdzwGOgoaMgJZCxMaAA0gBGRVDw0LCGc0PBAJXBcJHSomGWkETT5hExweO2oAHgABaQtRYmsUGAcBCRtiBzR0F0IdPRpGG11SC1MuJQEIHjBSAU9/YCAiTj0DPU9KAR8hWn8lMxYFVmYNCQ0GXSgwKikxASwAP0UmB2QaFTY8fAoWGgMkOwdBIDIRHiAbHBY6HBI3Dg4WKQJCKz81IgZqNAM4U3smVgNhNh85DykRHD8sIhtWSlY8OxlAOWR7PFYEJx4hPBRVNCQKdys1JV4hWzFSOFQXBlERFQE5O1pfIll7QwgASisAJCEgIwMaI3taeAQLaCY5fTUzAAYrYCsjXC0PfWEeK1ApHwRSESNwNydaEkl2EVw7aTJ1bCM7eDptODkVKh8WJ0QeRipAah8lWyQbQX4xVzwnB3ITBXY=",
            "fIndAPMFz3du1HxaQHyIbsslfM26qqdE6t7ekemaxG3KEsUNrsbQbwot1mdNTDfxE3eNHHuEvUQAuwKLpPF8qULDGbaSgwJh1WlNRXhOZYSQ63O4fVJrMB9VvR7FQ743P7WohsQvW7a8hgPvh7eC7fJqIPV44yTSfMaYtXd9ELY04PVAN84lZBSvCZiyR1GtSreBKYRlJEalnGkburPYSqdaHFBnunMGWonmQMoWUXapYxKhnT6NiXyZPqJDCKn8oqXawWS0F4UjrJjw7Nm3DGCB2Fhh4pePM7heKIIc3CoM6kxzxduWbTRlsOq9pSGet7SKThCWHY8xF7XiF9LgU3yFEXEjBb9xnnPB99llLkFNQCFILv1spY7EmLbgirUi6KnC3BD4");

        switch (environment) {
            case PreRelease:
            case Release:
                giftTalkHost = local("gift-msg.corp.example");
                break;
            case Sandbox:
                giftTalkHost = local("sandbox-gift-msg.corp.example");
                break;
            case Dev:
            case Alpha:
                giftTalkHost = local("alpha-gift-msg.corp.example");
                break;
            case Beta:
                giftTalkHost = local("beta-gift-msg.corp.example");
                break;
            default:
                giftTalkHost = null;
        }
        // Reads giftTalkHost, so it must come after the switch above; if reordered, it would read
        // a blank final before assignment and fail to compile.
        giftTalkBaseUrl = "https://" + giftTalkHost;

        // With the stage fixed to Release, the first branch is taken for both the primary and
        // secondary ids.
        switch (environment) {
            case PreRelease:
            case Release:
            case Beta:
                primaryChannelId = "87875765273506304";
                break;
            case Sandbox:
                primaryChannelId = "88158128960152176";
                break;
            case Dev:
            case Alpha:
                primaryChannelId = "88181416868750560";

                break;

            default:
                primaryChannelId = null;

                break;
        }
        switch (environment) {
            case PreRelease:
            case Release:
            case Beta:
                secondaryChannelId = "88179730625280161";
                break;
            case Sandbox:
                secondaryChannelId = "88179718374007920";
                break;
            case Dev:
            case Alpha:
                secondaryChannelId = "88179726706582656";

                break;

            default:
                secondaryChannelId = null;
                break;
        }

        // The explicit null comes first because the field is not final and the default branch
        // assigns nothing, so unlisted stages keep null. Sandbox and Dev/Alpha carry port 9303,
        // unless the local override replaces the whole value.
        billingWebTestHost = null;
        switch (environment) {
            case PreRelease:
            case Release:
                billingWebTestHost = local("billing-web.corp.example");
                break;
            case Sandbox:
                billingWebTestHost = local("sandbox-billing-web.corp.example:9303");
                break;
            case Dev:
            case Alpha:
                billingWebTestHost = local("sandbox-billing-web.corp.example:9303");
                break;
            case Beta:
                billingWebTestHost = local("beta-billing-web.corp.example");
                break;
            default:
                break;
        }
    }

    /**
     * Shared by cpHost and cpTalkHost. It reads environment, so it may only be called once
     * environment is assigned; before that, the switch on a null enum throws NullPointerException.
     * Unlisted stages get null.
     */
    private static String defaultCpHost() {
        switch (environment) {
            case PreRelease:
            case Release:
                return local("cp-msg.corp.example");
            case Sandbox:
                return local("sandbox-cp-msg.corp.example");
            case Dev:
            case Alpha:
                return local("alpha-cp-msg.corp.example");
            case Beta:
                return local("beta-cp-msg.corp.example");
            default:
                return null;
        }
    }

    /**
     * Declared below the static block that assigns them. Each is assigned exactly once there, and
     * reading one by simple name before that assignment would be a compile error.
     */
    public static final String talkHost;
    public static final String qrHost;
    public static final String mobileHost;

    public static final String cpHost;
    public static final String apiHost;
    public static final String uploadMobileHost;
    public static final String uploadAssetHost;
    public static final String uploadPhotoHost;
    public static final String uploadVideoHost;
    public static final String uploadChatHost;
    public static final String downloadChatHost;
    public static final String uploadGroupHost;
    public static final String itemHost;
    public static final String billingServiceHost;
    public static final String billingWebHost;
    public static final String authHost;
    public static final String storyHost;

    // No release stage is treated as a test build.
    public static boolean isTestBuild() {
        switch (environment) {
            default:
                return false;
        }
    }

    /**
     * Only PreRelease and Release use env, which is inserted directly before "msg" with no
     * separator: "kr-" gives "ac-kr-msg.corp.example", an empty env gives "ac-msg.corp.example",
     * and a null env is formatted as the text "null". The other stages ignore env. Every result
     * then goes through local().
     */
    public static String accountHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return local(String.format("ac-%smsg.corp.example", env));
            case Sandbox:
                return local("sandbox-ac-msg.corp.example");
            case Dev:
            case Alpha:
                return local("alpha-ac-msg.corp.example");
            case Beta:
                return local("beta-ac-msg.corp.example");
            default:
                return null;
        }
    }

    /**
     * For Dev this returns dev2-msg.corp.example, the same host as friendHost's Dev case, not the
     * dev5 host used for statusTalkHost.
     */
    public static String statusHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return local(String.format("st-%smsg.corp.example", env));
            case Sandbox:
                return local("sandbox-st-msg.corp.example");
            case Dev:
                return local("dev2-msg.corp.example");
            case Alpha:
                return local("alpha-st-msg.corp.example");
            case Beta:
                return local("beta-st-msg.corp.example");
            default:
                return null;
        }
    }

    /**
     * Same env rule as accountHost for PreRelease and Release, using the "fr-" prefix. Dev shares
     * statusHost's dev2 host rather than having a friend-specific name.
     */
    public static String friendHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return local(String.format("fr-%smsg.corp.example", env));
            case Sandbox:
                return local("sandbox-fr-msg.corp.example");
            case Dev:
                return local("dev2-msg.corp.example");
            case Alpha:
                return local("alpha-fr-msg.corp.example");
            case Beta:
                return local("beta-fr-msg.corp.example");
            default:
                return null;
        }
    }

    /**
     * Dev and Alpha return the same alpha chat host. Only the two production stages use env.
     */
    public static String chatHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return local(String.format("ch-%smsg.corp.example", env));
            case Sandbox:
                return local("sandbox-ch-msg.corp.example");
            case Dev:
                return local("alpha-ch-msg.corp.example");
            case Alpha:
                return local("alpha-ch-msg.corp.example");
            case Beta:
                return local("beta-ch-msg.corp.example");
            default:
                return null;
        }
    }

    /**
     * As with chatHost, Dev falls back to the Alpha name, and env is used only for PreRelease and
     * Release.
     */
    public static String missionHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return local(String.format("mi-%smsg.corp.example", env));
            case Sandbox:
                return local("sandbox-mi-msg.corp.example");
            case Dev:
                return local("alpha-mi-msg.corp.example");
            case Alpha:
                return local("alpha-mi-msg.corp.example");
            case Beta:
                return local("beta-mi-msg.corp.example");
            default:
                return null;
        }
    }

    public static String linkTalkHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return local(String.format("li-%smsg.corp.example", env));
            case Sandbox:
                return local("sandbox-li-msg.corp.example");
            case Dev:
                return local("alpha-li-msg.corp.example");
            case Alpha:
                return local("alpha-li-msg.corp.example");
            case Beta:
                return local("beta-li-msg.corp.example");
            default:
                return null;
        }
    }

    /**
     * The Release name follows a different pattern: env sits between "item-" and ".msg" under
     * corp-kr.example, so env "kr" gives "item-kr.msg.corp-kr.example". The Beta name has no msg
     * label.
     */
    public static String thumbnailHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return local(String.format("item-%s.msg.corp-kr.example", env));
            case Sandbox:
                return local("sandbox-th-item.msg.corp.example");
            case Dev:
                return local("alpha-th-item.msg.corp.example");
            case Alpha:
                return local("alpha-th-item.msg.corp.example");
            case Beta:
                return local("beta-th-item.corp.example");
            default:
                return null;
        }
    }

    /**
     * Builds the logging configuration from the stage-derived values: debug follows
     * nonReleaseBuild, then retryCount, threadCount and maxConnections, with the package prefix
     * "com.kakao". With the stage fixed to Release that means debug false, 0 retries, 6 threads
     * and 20 connections. Each call creates a new builder and a new class-name set.
     */
    public static Configuration buildSkeletonConfig() {
        ConfigurationBuilder builder = new ConfigurationBuilder().category(LogCategory.DEFAULT).debug(nonReleaseBuild).retryCount(retryCount).threadCount(threadCount).maxConnections(
            maxConnections).packagePrefix("com.kakao");
        // Collects the fully qualified names of six database and logging classes. Because it is a
        // HashSet, it keeps no order and counts a repeated name only once.
        Set<String> classNames = new HashSet<String>();
        classNames.add(TimedDatabase.class.getName());
        classNames.add(DbRecord.class.getName());
        classNames.add(BaseDatabaseHelper.class.getName());
        classNames.add(KakaoTalkDatabase.class.getName());
        classNames.add(CursorWrapper.class.getName());
        classNames.add(Logger.class.getName());
        builder.classNames(classNames);

        return builder.build();
    }

    // Names other classes use for the hosts above (the same values).
    public static final boolean DEBUG = nonReleaseBuild;
    public static final boolean isNonReleaseBuild = nonReleaseBuild;
    /**
     * These copies are taken once, in source order, after the static block has run. They must stay
     * below it, because reading a blank final by simple name before its assignment does not
     * compile.
     */
    public static final String MOBILE_HOST = mobileHost;
    public static final String AUTH_HOST = authHost;
    public static final String ITEM_HOST = itemHost;
    /**
     * ITEM_HOST and ITEM_STORE_HOST both copy itemHost, so they always hold the same string.
     */
    public static final String ITEM_STORE_HOST = itemHost;
    public static final String STYLE_HOST = styleHost;
    public static final String GAME_CENTER_HOST = gcenterHost;
    public static final String CS_CENTER_HOST = csCenterHost;
    public static final String STATUS_TALK_HOST = statusTalkHost;
    public static final String PLUS_HOST = plusHost;
    public static final String PAGE_HOST = pageHost;
    public static final String EVENTS_HOST = eventsHost;
    public static final String EV_TALK_HOST = evTalkHost;
    /**
     * GIFT_HOST and SHOP_HOST both copy giftTalkHost, and SHOP_BASE_URL is its https form, so all
     * three change together when the gift switch changes.
     */
    public static final String GIFT_HOST = giftTalkHost;
    public static final String SHOP_HOST = giftTalkHost;
    public static final String SHOP_BASE_URL = giftTalkBaseUrl;
    public static final String serviceApiHost = apiHost;
    public static final String resourceHost = downloadChatHost;
    /**
     * supportHost and CS_CENTER_HOST both copy csCenterHost.
     */
    public static final String supportHost = csCenterHost;
    public static final String billingApiHost = billingServiceHost;
    public static final String webHost = mobileHost;
    /**
     * Copies the minihome upload host, not any of the up-* hosts such as uploadPhotoHost.
     */
    public static final String mediaUploadHost = minihomeUploadHost;
    public static final String plusFriendHost = plusHost;
    /**
     * Copies billingWebHost, not billingWebTestHost, so a later reassignment of the non-final test
     * host does not change this value.
     */
    public static final String payHost = billingWebHost;

    /** Terms and privacy documents: the mission host of the region. */
    public static String legalHost(String env) {
        // Follows missionHost's rules: env affects only PreRelease and Release, and Dev gets the
        // Alpha name.
        return missionHost(env);
    }

    /** Service pages (main, notices, backup): the region's status host. */
    public static String serviceHost(String env) {
        // Through statusHost, Dev gets dev2-msg.corp.example, the host friendHost also returns for
        // Dev.
        return statusHost(env);
    }

    /** Help, partner and event content: the region's link host. */
    public static String contentHost(String env) {
        // Through linkTalkHost, Dev and Alpha both get alpha-li-msg.corp.example, and only the
        // production stages put env in the name.
        return linkTalkHost(env);
    }

    /** Item detail pages: the region's item host. */
    public static String itemDetailHost(String env) {
        // Goes through thumbnailHost, so the production form puts env after "item-" under the
        // corp-kr.example domain, unlike the other per-region hosts.
        return thumbnailHost(env);
    }
}
