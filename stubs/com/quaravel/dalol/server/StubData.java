/*
 * Stand-in for the app's backend server, which can't be had: the data that DalolStubServer
 * serves, read from a small plain-text file (see stubs/dalol-sample-data.txt).
 */
package com.quaravel.dalol.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Sites, categories, posts, deleted posts, conf values, page size and list versions of the
 * stand-in server. One record per line, fields split by '|', blank lines and lines starting with
 * '#' skipped; a later pagesize / tags / conf line replaces an earlier one:
 * <pre>
 * pagesize|5
 * tags|sitesTag|categoriesTag|deletedTag
 * conf|minVersionCode|admobInterstitialFreq|secondsBetweenAds|nukeCache
 * site|id|name|iconUrl|type                        (type 0 video, 1 article, 2 ad)
 * category|id|name|iconUrl|parentId                (parentId -1 = top level)
 * video|id|dateSec|title|durationMs|siteId|catIds|youtube|youtubeId
 * video|id|dateSec|title|durationMs|siteId|catIds|web|url|thumbUrl
 * article|id|dateSec|title|url|thumbUrl|description|siteId   (empty thumbUrl = none)
 * deleted|id|type                                  (type 0 video, 1 article)
 * </pre>
 * catIds is a comma-separated list of category ids, possibly empty.
 */
public class StubData {

    public int pageSize = 10;
    public int sitesTag = 1;
    public int categoriesTag = 1;
    public int deletedTag = 1;
    public int minVersionCode;
    public int admobInterstitialFreq;
    public int secondsBetweenAds;
    public int nukeCache;
    public final List<Site> sites = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    public final List<Article> articles = new ArrayList<>();
    public final List<DeletedPost> deletedPosts = new ArrayList<>();

    public static class Site {
        public final int id;
        public final String name;
        public final String iconUrl;
        public final int type;

        public Site(int id, String name, String iconUrl, int type) {
            this.id = id;
            this.name = name;
            this.iconUrl = iconUrl;
            this.type = type;
        }
    }

    public static class Category {
        public final int id;
        public final String name;
        public final String iconUrl;
        public final int parentId;

        public Category(int id, String name, String iconUrl, int parentId) {
            this.id = id;
            this.name = name;
            this.iconUrl = iconUrl;
            this.parentId = parentId;
        }
    }

    /** A video with either a YouTube id (webUrl and thumbUrl null) or a web URL + thumbnail. */
    public static class Video {
        public final long id;
        public final long date;
        public final String title;
        public final int duration;
        public final int siteId;
        public final int[] categoryIds;
        public final String youtubeId;
        public final String webUrl;
        public final String thumbUrl;

        public Video(long id, long date, String title, int duration, int siteId, int[] categoryIds,
                     String youtubeId, String webUrl, String thumbUrl) {
            this.id = id;
            this.date = date;
            this.title = title;
            this.duration = duration;
            this.siteId = siteId;
            this.categoryIds = categoryIds;
            this.youtubeId = youtubeId;
            this.webUrl = webUrl;
            this.thumbUrl = thumbUrl;
        }

        boolean inCategory(int categoryId) {
            for (int id : categoryIds) {
                if (id == categoryId) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Article {
        public final long id;
        public final long date;
        public final String title;
        public final String url;
        public final String thumbUrl;
        public final String description;
        public final int siteId;

        public Article(long id, long date, String title, String url, String thumbUrl,
                       String description, int siteId) {
            this.id = id;
            this.date = date;
            this.title = title;
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.description = description;
            this.siteId = siteId;
        }
    }

    public static class DeletedPost {
        public final long id;
        public final int type;

        public DeletedPost(long id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    /** Reads a data file (UTF-8). */
    public static StubData load(String path) throws IOException {
        return parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    /** Parses data in the line format above. */
    public static StubData parse(String text) {
        StubData data = new StubData();
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                data.addRecord(line.split("\\|", -1));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("line " + (i + 1) + ": " + line, e);
            }
        }
        return data;
    }

    private void addRecord(String[] f) {
        switch (f[0]) {
            case "pagesize":
                pageSize = Integer.parseInt(f[1]);
                break;
            case "tags":
                sitesTag = Integer.parseInt(f[1]);
                categoriesTag = Integer.parseInt(f[2]);
                deletedTag = Integer.parseInt(f[3]);
                break;
            case "conf":
                minVersionCode = Integer.parseInt(f[1]);
                admobInterstitialFreq = Integer.parseInt(f[2]);
                secondsBetweenAds = Integer.parseInt(f[3]);
                nukeCache = Integer.parseInt(f[4]);
                break;
            case "site":
                sites.add(new Site(Integer.parseInt(f[1]), f[2], f[3], Integer.parseInt(f[4])));
                break;
            case "category":
                categories.add(new Category(Integer.parseInt(f[1]), f[2], f[3], Integer.parseInt(f[4])));
                break;
            case "video":
                String[] ids = f[6].isEmpty() ? new String[0] : f[6].split(",");
                int[] categoryIds = new int[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    categoryIds[i] = Integer.parseInt(ids[i].trim());
                }
                boolean youtube = f[7].equals("youtube");
                if (!youtube && !f[7].equals("web")) {
                    throw new IllegalArgumentException("video source must be youtube or web");
                }
                videos.add(new Video(Long.parseLong(f[1]), Long.parseLong(f[2]), f[3],
                        Integer.parseInt(f[4]), Integer.parseInt(f[5]), categoryIds,
                        youtube ? f[8] : null, youtube ? null : f[8], youtube ? null : f[9]));
                break;
            case "article":
                articles.add(new Article(Long.parseLong(f[1]), Long.parseLong(f[2]), f[3], f[4], f[5],
                        f[6], Integer.parseInt(f[7])));
                break;
            case "deleted":
                deletedPosts.add(new DeletedPost(Long.parseLong(f[1]), Integer.parseInt(f[2])));
                break;
            default:
                throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }
}
