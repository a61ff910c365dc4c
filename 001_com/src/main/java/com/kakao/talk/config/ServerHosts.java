package com.kakao.talk.config;

import com.kakao.skeleton.database.BaseDatabaseHelper;
import com.kakao.skeleton.database.CursorWrapper;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.logging.Configuration;
import com.kakao.skeleton.logging.ConfigurationBuilder;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.AppDatabase;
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

    public static final ReleaseStage environment;

    public static final String protectedConfig;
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

    public static final String bookingLocoHost;
    public static final String promotionHost;

    public static final boolean nonReleaseBuild;
    public static final boolean strictMode;

    @Deprecated
    public static final boolean legacyEnabled;

    public static final boolean mockMode;

    public static final int retryCount;

    public static final int threadCount;
    public static final int maxConnections;

    public static final String pageHost;
    public static final String eventsHost;

    public static final String giftTalkBaseUrl;
    public static final boolean enabled;
    public static final String giftTalkHost;
    public static String primaryChannelId;
    public static String secondaryChannelId;

    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is twenty minutes. The l suffix makes the product a
     * long. Static initializers run in text order, so this is set before the static block.
     */
    private static long sessionTimeoutMillis = 20 * 60 * 1000l;

    public static final String evTalkHost;

    static {
        // Every switch below reads this value, so it is assigned first; a switch on a null enum
        // throws NullPointerException. With it fixed at Release, every field takes its Release
        // branch: retryCount 0, threadCount 6, maxConnections 20 and nonReleaseBuild false.
        environment = ReleaseStage.Release;

        legacyEnabled = true;
        strictMode = false;
        // This is true for every stage except Release, including PreRelease. It feeds the debug
        // flag in buildSkeletonConfig.
        nonReleaseBuild = environment == ReleaseStage.Release ? false : true;
        mockMode = false;

        // Only PreRelease retries, with 6; every other stage gets 0.
        switch (environment) {
            case PreRelease:
                retryCount = 6;
                break;

            default:
                retryCount = 0;
                break;
        }

        // Sandbox and Release get 6 threads; every other stage gets 4.
        switch (environment) {
            case Sandbox:
            case Release:
                threadCount = 6;
                break;
            default:
                threadCount = 4;
                break;
        }

        // Release and Sandbox are capped at 20 connections; every other stage gets 500.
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

        switch (environment) {
            case PreRelease:
            case Release:
                talkHost = "plus-msg.corp.example";
                break;
            case Sandbox:
                talkHost = "sandbox-plus-msg.corp.example";
                break;
            case Dev:
            case Alpha:
                talkHost = "alpha-plus-msg.corp.example";
                break;
            case Beta:
                talkHost = "beta-plus-msg.corp.example";
                break;
            default:
                talkHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                qrHost = "qr.corp.example";
                break;
            case Sandbox:
                qrHost = "sandbox-qr.corp.example";
                break;
            case Dev:
            case Alpha:
                qrHost = "alpha-qr.corp.example";
                break;
            case Beta:
                qrHost = "beta-qr.corp.example";
                break;
            default:
                qrHost = null;
        }

        // Beta shares the production mobile host rather than having its own.
        switch (environment) {
            case PreRelease:
            case Release:
            case Beta:
                mobileHost = "m.corp.example";
                break;
            case Sandbox:
                mobileHost = "sandbox-m.corp.example";
                break;
            case Dev:
            case Alpha:
                mobileHost = "alpha-m.corp.example";
                break;
            default:
                mobileHost = null;
        }

        // defaultCpHost() reads environment, so this call must stay after environment is assigned.
        // cpTalkHost gets the same value from the same method.
        cpHost = defaultCpHost();

        switch (environment) {
            case PreRelease:
            case Release:
                apiHost = "api.msg.corp.example";
                break;
            case Sandbox:
                apiHost = "sandbox-api.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                apiHost = "alpha-api.msg.corp.example";
                break;
            case Beta:
                apiHost = "beta-api.msg.corp.example";
                break;
            default:
                apiHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadMobileHost = "up-m.msg.corp.example";
                break;
            case Sandbox:
                uploadMobileHost = "sandbox-up-m.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                uploadMobileHost = "alpha-up-m.msg.corp.example";
                break;
            case Beta:
                uploadMobileHost = "beta-up-m.msg.corp.example";
                break;
            default:
                uploadMobileHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadAssetHost = "up-a.msg.corp.example";
                break;
            case Sandbox:
                uploadAssetHost = "sandbox-up-a.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                uploadAssetHost = "alpha-up-a.msg.corp.example";
                break;
            case Beta:
                uploadAssetHost = "beta-up-a.msg.corp.example";
                break;
            default:
                uploadAssetHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadPhotoHost = "up-p.msg.corp.example";
                break;
            case Sandbox:
                uploadPhotoHost = "sandbox-up-p.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                uploadPhotoHost = "alpha-up-p.msg.corp.example";
                break;
            case Beta:
                uploadPhotoHost = "beta-up-p.msg.corp.example";
                break;
            default:
                uploadPhotoHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadVideoHost = "up-v.msg.corp.example";
                break;
            case Sandbox:
                uploadVideoHost = "sandbox-up-v.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                uploadVideoHost = "alpha-up-v.msg.corp.example";
                break;
            case Beta:
                uploadVideoHost = "beta-up-v.msg.corp.example";
                break;
            default:
                uploadVideoHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadChatHost = "up-c.msg.corp.example";
                break;
            case Sandbox:
                uploadChatHost = "sandbox-up-c.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                uploadChatHost = "alpha-up-c.msg.corp.example";
                break;
            case Beta:
                uploadChatHost = "beta-up-c.msg.corp.example";
                break;
            default:
                uploadChatHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                downloadChatHost = "dn-c.msg.corp.example";
                break;
            case Sandbox:
                downloadChatHost = "sandbox-dn-c.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                downloadChatHost = "alpha-dn-c.msg.corp.example";
                break;
            case Beta:
                downloadChatHost = "beta-dn-c.msg.corp.example";
                break;
            default:
                downloadChatHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                uploadGroupHost = "up-gp.msg.corp.example";
                break;
            case Sandbox:
                uploadGroupHost = "sandbox-up-gp.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                uploadGroupHost = "alpha-up-gp.msg.corp.example";
                break;
            case Beta:
                uploadGroupHost = "beta-up-gp.msg.corp.example";
                break;
            default:
                uploadGroupHost = null;
        }

        // Release and Beta use the corp.example domain, while Sandbox, Dev and Alpha use
        // msg.corp.example.
        switch (environment) {
            case PreRelease:
            case Release:
                itemHost = "item.corp.example";
                break;
            case Sandbox:
                itemHost = "sandbox-item.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                itemHost = "alpha-item.msg.corp.example";
                break;
            case Beta:
                itemHost = "beta-item.corp.example";
                break;
            default:
                itemHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                billingServiceHost = "billing-service.corp.example";
                break;
            case Sandbox:
                billingServiceHost = "sandbox-billing-service.corp.example";
                break;
            case Dev:
            case Alpha:
                billingServiceHost = "alpha-billing-service.corp.example";
                break;
            case Beta:
                billingServiceHost = "beta-billing-service.corp.example";
                break;
            default:
                billingServiceHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                billingWebHost = "billing-web.corp.example";
                break;
            case Sandbox:
                billingWebHost = "sandbox-billing-web.corp.example";
                break;
            case Dev:
            case Alpha:
                billingWebHost = "alpha-billing-web.corp.example";
                break;
            case Beta:
                billingWebHost = "beta-billing-web.corp.example";
                break;
            default:
                billingWebHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                authHost = "auth.corp.example";
                break;
            case Sandbox:
                authHost = "sandbox-auth.corp.example";
                break;
            case Dev:
            case Alpha:
                authHost = "alpha-auth.corp.example";
                break;
            case Beta:
                authHost = "beta-auth.corp.example";
                break;
            default:
                authHost = null;
        }

        // Sandbox shares Beta's story host. Dev and Alpha use an "alpha-profile" host rather than
        // an "alpha-story" one.
        switch (environment) {
            case PreRelease:
            case Release:
                storyHost = "story.corp.example";
                break;
            case Sandbox:
            case Beta:
                storyHost = "beta-story.corp.example";
                break;
            case Dev:
            case Alpha:
                storyHost = "alpha-profile.corp.example";
                break;
            default:
                storyHost = null;
        }

        // Unlike most hosts here, the default branch is the production host. Release, PreRelease
        // and any unlisted stage get "style.corp.example", so this value is never null.
        switch (environment) {
            case Sandbox:
            case Dev:
            case Alpha:
                styleHost = "sandbox-style.corp.example";
                break;
            case Beta:
                styleHost = "beta-style.corp.example";
                break;
            default:
                styleHost = "style.corp.example";
        }

        switch (environment) {
            case PreRelease:
            case Release:
                linkHost = "l.corp.example";
                break;
            case Sandbox:
                linkHost = "sandbox-l.corp.example";
                break;
            case Dev:
            case Alpha:
                linkHost = "alpha-l.corp.example";
                break;
            case Beta:
                linkHost = "beta-l.corp.example";
                break;
            default:
                linkHost = null;
        }

        // As with styleHost, the default is the production host, so gcenterHost is never null.
        switch (environment) {
            case Sandbox:
                gcenterHost = "sandbox-gcenter.corp.example";
                break;
            case Dev:
            case Alpha:
                gcenterHost = "alpha-gcenter.corp.example";
                break;
            case Beta:
                gcenterHost = "beta-gcenter.corp.example";
                break;
            default:
                gcenterHost = "gcenter.corp.example";
                break;
        }

        // Dev, Alpha and Sandbox share the sandbox minihome host; there is no alpha variant.
        switch (environment) {
            case PreRelease:
            case Release:
                minihomeHost = "minihome.msg.corp.example";
                break;
            case Dev:
            case Alpha:
            case Sandbox:
                minihomeHost = "sandbox-minihome.msg.corp.example";
                break;
            case Beta:
                minihomeHost = "beta-minihome.msg.corp.example";
                break;
            default:
                minihomeHost = null;
        }

        // Uses the same grouping as minihomeHost: Dev, Alpha and Sandbox share the sandbox host.
        switch (environment) {
            case PreRelease:
            case Release:
                minihomeDownloadHost = "minihome-dn.msg.corp.example";
                break;
            case Dev:
            case Alpha:
            case Sandbox:
                minihomeDownloadHost = "sandbox-minihome-dn.msg.corp.example";
                break;
            case Beta:
                minihomeDownloadHost = "beta-minihome-dn.msg.corp.example";
                break;
            default:
                minihomeDownloadHost = null;
        }

        // Uses the same grouping as minihomeHost: Dev, Alpha and Sandbox share the sandbox host.
        switch (environment) {
            case PreRelease:
            case Release:
                minihomeUploadHost = "minihome-up.msg.corp.example";
                break;
            case Dev:
            case Alpha:
            case Sandbox:
                minihomeUploadHost = "sandbox-minihome-up.msg.corp.example";
                break;
            case Beta:
                minihomeUploadHost = "beta-minihome-up.msg.corp.example";
                break;
            default:
                minihomeUploadHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                appcenterHost = "appcenter.corp.example";
                break;
            case Sandbox:
                appcenterHost = "sandbox-appcenter.corp.example";
                break;
            case Dev:
            case Alpha:
                appcenterHost = "alpha-appcenter.corp.example";
                break;
            case Beta:
                appcenterHost = "beta-appcenter.corp.example";
                break;
            default:
                appcenterHost = null;
                break;
        }

        // Sandbox shares the alpha cs-center host with Dev and Alpha.
        switch (environment) {
            case PreRelease:
            case Release:
                csCenterHost = "cs-center.corp.example";
                break;
            case Sandbox:
            case Dev:
            case Alpha:
                csCenterHost = "alpha-cs-center.corp.example";
                break;
            case Beta:
                csCenterHost = "beta-cs-center.corp.example";
                break;
            default:
                csCenterHost = null;
                break;
        }

        // Dev gets its own "dev5" host here, while Alpha keeps an alpha host.
        switch (environment) {
            case PreRelease:
            case Release:
                statusTalkHost = "st-msg.corp.example";
                break;
            case Sandbox:
                statusTalkHost = "sandbox-st-msg.corp.example";
                break;
            case Dev:
                statusTalkHost = "dev5-msg.corp.example";
                break;
            case Alpha:
                statusTalkHost = "alpha-st-msg.corp.example";
                break;
            case Beta:
                statusTalkHost = "beta-st-msg.corp.example";
                break;
            default:
                statusTalkHost = null;
        }

        cpTalkHost = defaultCpHost();

        switch (environment) {
            case PreRelease:
            case Release:
                plusHost = "plus.corp.example";
                break;
            case Sandbox:
                plusHost = "sandbox-plus.corp.example";
                break;
            case Dev:
            case Alpha:
                plusHost = "alpha-plus.corp.example";
                break;
            case Beta:
                plusHost = "beta-plus.corp.example";
                break;
            default:
                plusHost = null;
        }

        // Sandbox, Dev, Alpha and Beta use literal IPv4 addresses rather than host names. Dev and
        // Alpha share one address.
        switch (environment) {
            case PreRelease:
            case Release:
                isTestBuild();
                bookingLocoHost = "booking.loco.corp.example";
                break;
            case Sandbox:
                bookingLocoHost = "203.0.113.115";
                break;
            case Dev:
            case Alpha:
                bookingLocoHost = "192.168.77.33";
                break;
            case Beta:
                bookingLocoHost = "203.0.113.165";
                break;
            default:
                bookingLocoHost = null;
                break;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                promotionHost = "promotion.msg.corp.example";
                break;
            case Sandbox:
                promotionHost = "sandbox-promotion.msg.corp.example";
                break;
            case Dev:
            case Alpha:
                promotionHost = "alpha-promotion.msg.corp.example";
                break;
            case Beta:
                promotionHost = "beta-promotion.msg.corp.example";
                break;
            default:
                promotionHost = null;
        }

        // Beta uses the production page host. Sandbox, Dev and Alpha all share one test host.
        switch (environment) {
            case PreRelease:
            case Release:
                pageHost = "page.corp.example";
                break;
            case Sandbox:
                pageHost = "test-page.corp.example";
                break;
            case Dev:
            case Alpha:
                pageHost = "test-page.corp.example";
                break;
            case Beta:
                pageHost = "page.corp.example";
                break;
            default:
                pageHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                eventsHost = "events.corp.example";
                break;
            case Sandbox:
                eventsHost = "sandbox-events.corp.example";
                break;
            case Dev:
            case Alpha:
                eventsHost = "alpha-events.corp.example";
                break;
            case Beta:
                eventsHost = "beta-events.corp.example";
                break;
            default:
                eventsHost = null;
        }

        switch (environment) {
            case PreRelease:
            case Release:
                evTalkHost = "ev-msg.corp.example";
                break;
            case Sandbox:
                evTalkHost = "sandbox-ev-msg.corp.example";
                break;
            case Dev:
            case Alpha:
                evTalkHost = "alpha-ev-msg.corp.example";
                break;
            case Beta:
                evTalkHost = "beta-ev-msg.corp.example";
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
                giftTalkHost = "gift-msg.corp.example";
                break;
            case Sandbox:
                giftTalkHost = "sandbox-gift-msg.corp.example";
                break;
            case Dev:
            case Alpha:
                giftTalkHost = "alpha-gift-msg.corp.example";
                break;
            case Beta:
                giftTalkHost = "beta-gift-msg.corp.example";
                break;
            default:
                giftTalkHost = null;
        }
        giftTalkBaseUrl = "https://" + giftTalkHost;

        // Beta shares the Release channel ids. The ids are kept as strings, and the field is not
        // final, so other code may reassign it.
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
        // Uses the same stage grouping as primaryChannelId, with Beta sharing the Release id.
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

        // This field is not final, so the explicit null is what an unmatched stage keeps after the
        // empty default branch. Sandbox, Dev and Alpha share one sandbox host with port 9303.
        // billingWebHost gives Dev and Alpha their own alpha host with no port.
        billingWebTestHost = null;
        switch (environment) {
            case PreRelease:
            case Release:
                billingWebTestHost = "billing-web.corp.example";
                break;
            case Sandbox:
                billingWebTestHost = "sandbox-billing-web.corp.example:9303";
                break;
            case Dev:
            case Alpha:
                billingWebTestHost = "sandbox-billing-web.corp.example:9303";
                break;
            case Beta:
                billingWebTestHost = "beta-billing-web.corp.example";
                break;
            default:
                break;
        }
    }

    /**
     * This uses the same stage mapping as the host switches and returns null for unlisted stages.
     * It reads environment, so it is only valid once environment has been assigned.
     */
    private static String defaultCpHost() {
        switch (environment) {
            case PreRelease:
            case Release:
                return "cp-msg.corp.example";
            case Sandbox:
                return "sandbox-cp-msg.corp.example";
            case Dev:
            case Alpha:
                return "alpha-cp-msg.corp.example";
            case Beta:
                return "beta-cp-msg.corp.example";
            default:
                return null;
        }
    }

    /**
     * These finals are declared after the static block but assigned inside it, which Java allows
     * for plain assignments. Each must be assigned exactly once on every path. That is why every
     * switch that sets one has a default branch; removing a default stops compilation.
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
     * Only PreRelease and Release use env. It is inserted directly before "msg" with no separator,
     * so env "a" gives "ac-amsg.corp.example" and a null env gives "ac-nullmsg.corp.example".
     * Every other stage returns a fixed host and ignores env.
     */
    public static String accountHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return String.format("ac-%smsg.corp.example", env);
            case Sandbox:
                return "sandbox-ac-msg.corp.example";
            case Dev:
            case Alpha:
                return "alpha-ac-msg.corp.example";
            case Beta:
                return "beta-ac-msg.corp.example";
            default:
                return null;
        }
    }

    /**
     * Follows the same rule as accountHost, with the prefix "st-". Dev returns
     * "dev2-msg.corp.example", which is the same host friendHost returns for Dev. statusTalkHost
     * uses "dev5-msg.corp.example" for Dev instead.
     */
    public static String statusHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return String.format("st-%smsg.corp.example", env);
            case Sandbox:
                return "sandbox-st-msg.corp.example";
            case Dev:
                return "dev2-msg.corp.example";
            case Alpha:
                return "alpha-st-msg.corp.example";
            case Beta:
                return "beta-st-msg.corp.example";
            default:
                return null;
        }
    }

    /**
     * Follows the same rule as accountHost, with the prefix "fr-". Dev shares
     * "dev2-msg.corp.example" with statusHost.
     */
    public static String friendHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return String.format("fr-%smsg.corp.example", env);
            case Sandbox:
                return "sandbox-fr-msg.corp.example";
            case Dev:
                return "dev2-msg.corp.example";
            case Alpha:
                return "alpha-fr-msg.corp.example";
            case Beta:
                return "beta-fr-msg.corp.example";
            default:
                return null;
        }
    }

    /**
     * Follows the same rule as accountHost, with the prefix "ch-". Dev and Alpha return the same
     * alpha host.
     */
    public static String chatHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return String.format("ch-%smsg.corp.example", env);
            case Sandbox:
                return "sandbox-ch-msg.corp.example";
            case Dev:
                return "alpha-ch-msg.corp.example";
            case Alpha:
                return "alpha-ch-msg.corp.example";
            case Beta:
                return "beta-ch-msg.corp.example";
            default:
                return null;
        }
    }

    /**
     * Follows the same rule as accountHost, with the prefix "mi-". Dev and Alpha return the same
     * alpha host.
     */
    public static String missionHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return String.format("mi-%smsg.corp.example", env);
            case Sandbox:
                return "sandbox-mi-msg.corp.example";
            case Dev:
                return "alpha-mi-msg.corp.example";
            case Alpha:
                return "alpha-mi-msg.corp.example";
            case Beta:
                return "beta-mi-msg.corp.example";
            default:
                return null;
        }
    }

    /**
     * Follows the same rule as accountHost, with the prefix "li-". Dev and Alpha return the same
     * alpha host.
     */
    public static String linkTalkHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return String.format("li-%smsg.corp.example", env);
            case Sandbox:
                return "sandbox-li-msg.corp.example";
            case Dev:
                return "alpha-li-msg.corp.example";
            case Alpha:
                return "alpha-li-msg.corp.example";
            case Beta:
                return "beta-li-msg.corp.example";
            default:
                return null;
        }
    }

    /**
     * The Release form differs from the other env-based hosts. env sits between "item-" and
     * ".msg", and the domain is corp-kr.example, so env "a" gives "item-a.msg.corp-kr.example".
     */
    public static String thumbnailHost(String env) {
        switch (environment) {
            case PreRelease:
            case Release:
                return String.format("item-%s.msg.corp-kr.example", env);
            case Sandbox:
                return "sandbox-th-item.msg.corp.example";
            case Dev:
                return "alpha-th-item.msg.corp.example";
            case Alpha:
                return "alpha-th-item.msg.corp.example";
            case Beta:
                return "beta-th-item.corp.example";
            default:
                return null;
        }
    }

    /**
     * The builder reads only static finals, so the result is fixed by environment. Under Release
     * it gets debug false, 0 retries, 6 threads and 20 connections.
     */
    public static Configuration buildSkeletonConfig() {
        ConfigurationBuilder builder = new ConfigurationBuilder().category(LogCategory.DEFAULT).debug(nonReleaseBuild).retryCount(retryCount).threadCount(threadCount).maxConnections(
            maxConnections).packagePrefix("com.kakao");
        // A HashSet keeps no order and collapses a name added twice into one entry.
        Set<String> classNames = new HashSet<String>();
        classNames.add(TimedDatabase.class.getName());
        classNames.add(DbRecord.class.getName());
        classNames.add(BaseDatabaseHelper.class.getName());
        classNames.add(AppDatabase.class.getName());
        classNames.add(CursorWrapper.class.getName());
        classNames.add(Logger.class.getName());
        builder.classNames(classNames);

        return builder.build();
    }
}
