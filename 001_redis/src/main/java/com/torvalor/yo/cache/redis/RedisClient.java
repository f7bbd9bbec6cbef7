/*
 * Wraps a pooled Jedis connection so callers can use Redis strings, lists, sets, hashes and sorted
 * sets through one object, turning raw command replies into booleans, counts or collections.
 * Object variants serialize values to JSON with Gson before storing and parse them back on read,
 * so an object round-trips only through that JSON text. Methods that take a TTL run the write and
 * then a separate EXPIRE, so the two steps are not one command. Transactions are the one stateful
 * path: the Transaction from multi() must be handed to exec(), which closes it.
 */
package com.torvalor.yo.cache.redis;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

import redis.clients.jedis.JedisPooled;
import redis.clients.jedis.Transaction;
import redis.clients.jedis.params.ScanParams;
import redis.clients.jedis.resps.ScanResult;

/**
 * AbstractRedisClient on a Jedis connection pool; objects are stored as JSON.
 */
public class RedisClient extends AbstractRedisClient {

    /**
     * Each command borrows a connection from the pool and returns it, so single calls need no
     * explicit open or close.
     */
    private final JedisPooled jedis;

    /**
     * Shared by every JSON conversion in this class; a Gson instance keeps no per-call state.
     */
    private final Gson gson = new Gson();

    public RedisClient(String host, int port) {
        this.jedis = new JedisPooled(host, port);
    }

    /**
     * Returns 1 when the timeout was set and 0 when the key does not exist.
     */
    @Override
    public long expire(String key, int seconds) {
        return jedis.expire(key, seconds);
    }

    /**
     * A time already in the past removes the key at once, so a following read returns null.
     */
    @Override
    public long expireAt(String key, int unixTime) {
        return jedis.expireAt(key, unixTime);
    }

    /**
     * LTRIM keeps only the inclusive index range start..end; negative indexes count from the tail,
     * so 1, -1 drops just the head, and Redis replies "OK".
     */
    @Override
    public String trim(String key, long start, long end) {
        return jedis.ltrim(key, start, end);
    }

    @Override
    public long getSetLength(String key) {
        return jedis.scard(key);
    }

    /**
     * EXPIRE runs after SADD whether or not a member was new, so re-adding an existing member
     * still resets the TTL.
     */
    @Override
    public boolean addStringSet(String key, int seconds, String... value) {
        boolean added = addStringSet(key, value);
        expire(key, seconds);
        return added;
    }

    /**
     * True only if at least one member was new; adding "a" to {a, b} returns false.
     */
    @Override
    public boolean addStringSet(String key, String... value) {
        return jedis.sadd(key, value) > 0;
    }

    /**
     * Two objects count as the same member only if Gson writes the same JSON text for them.
     */
    @Override
    public <T> boolean addObjectSet(String key, T value) {
        return addStringSet(key, gson.toJson(value));
    }

    /**
     * Each stored JSON string becomes one object; the iteration order follows the SMEMBERS reply,
     * which Redis does not sort.
     */
    @Override
    public <T> Set<T> getObjectSet(String key, Class<T> clazz) {
        Set<T> set = new LinkedHashSet<>();
        for (String json : jedis.smembers(key)) {
            set.add(gson.fromJson(json, clazz));
        }
        return set;
    }

    @Override
    public boolean containsInSet(String key, String value) {
        return jedis.sismember(key, value);
    }

    @Override
    public Set<String> getStringSet(String key) {
        return jedis.smembers(key);
    }

    /**
     * True if any of the given members was present and removed.
     */
    @Override
    public boolean removeSetStringValue(String key, String... value) {
        return jedis.srem(key, value) > 0;
    }

    /**
     * Matches only when the JSON produced now equals the stored string, so an object of the same
     * class with the same field values finds the stored member.
     */
    @Override
    public <T> boolean removeSetObjectValue(String key, T value) {
        return removeSetStringValue(key, gson.toJson(value));
    }

    /**
     * Count 0 makes LREM remove every occurrence of each value: removing "a" from c,a,a,a,d leaves
     * c,d and returns 3.
     */
    @Override
    public int removeListValue(String key, List<String> value) {
        return removeListValue(key, 0, value);
    }

    /**
     * Each value gets its own LREM with the same count and the removals are summed; a positive
     * count removes from the head, so count 1 with a then b on b,a,c,a removes one a and one b and
     * returns 2.
     */
    @Override
    public int removeListValue(String key, long count, List<String> value) {
        int removed = 0;
        for (String v : value) {
            removed += jedis.lrem(key, count, v);
        }
        return removed;
    }

    @Override
    public boolean removeListValue(String key, long count, String value) {
        return jedis.lrem(key, count, value) > 0;
    }

    @Override
    public List<String> rangeList(String key, long start, long end) {
        return jedis.lrange(key, start, end);
    }

    @Override
    public long getListLength(String key) {
        return jedis.llen(key);
    }

    /**
     * As in the set variant, EXPIRE follows the RPUSH unconditionally, so the TTL restarts on
     * every append.
     */
    @Override
    public boolean addStringList(String key, int expireSeconds, String... value) {
        boolean added = addStringList(key, value);
        expire(key, expireSeconds);
        return added;
    }

    /**
     * RPUSH appends in argument order and replies with the new list length, so any successful push
     * gives true.
     */
    @Override
    public boolean addStringList(String key, String... value) {
        return jedis.rpush(key, value) > 0;
    }

    @Override
    public boolean addStringList(String key, List<String> value) {
        return addStringList(key, value.toArray(new String[0]));
    }

    /**
     * The range 0..-1 covers the whole list, head to tail.
     */
    @Override
    public List<String> getStringList(String key) {
        return rangeList(key, 0, -1);
    }

    /**
     * HSET replies with the number of newly created fields, so the >= 0 test is true both for a
     * new field and for overwriting one.
     */
    @Override
    public boolean setHSet(String key, String fieldName, String value) {
        return jedis.hset(key, fieldName, value) >= 0;
    }

    @Override
    public String getHSet(String key, String fieldName) {
        return jedis.hget(key, fieldName);
    }

    @Override
    public long delHSet(String key, String fieldName) {
        return jedis.hdel(key, fieldName);
    }

    /**
     * HDEL needs at least one field, so an empty array returns 0 without a server call; a call
     * with only a key resolves to this overload.
     */
    @Override
    public long delHSet(String key, String... fieldNames) {
        return fieldNames.length == 0 ? 0 : jedis.hdel(key, fieldNames);
    }

    @Override
    public boolean existsHSet(String key, String fieldName) {
        return jedis.hexists(key, fieldName);
    }

    /**
     * HSCAN is cursor based: each page returns the next cursor and the walk ends when the server
     * hands back the start cursor "0". MATCH filters within each page, so a page can be empty
     * while later pages still hold matches; entries are collected as returned, without
     * de-duplication.
     */
    @Override
    public List<Map.Entry<String, String>> scanHSet(String key, final String pattern) {
        List<Map.Entry<String, String>> entries = new ArrayList<>();
        ScanParams params = new ScanParams().match(pattern);
        String cursor = ScanParams.SCAN_POINTER_START;
        do {
            ScanResult<Map.Entry<String, String>> page = jedis.hscan(key, cursor, params);
            entries.addAll(page.getResult());
            cursor = page.getCursor();
        } while (!ScanParams.SCAN_POINTER_START.equals(cursor));
        return entries;
    }

    @Override
    public List<String> hvals(String key) {
        return jedis.hvals(key);
    }

    @Override
    public Set<String> hkeys(String key) {
        return jedis.hkeys(key);
    }

    @Override
    public long lenHset(String key) {
        return jedis.hlen(key);
    }

    /**
     * ZADD replies with the count of newly added members, so this is true also when it only
     * changes an existing member's score, such as moving c from 3 to 4.
     */
    @Override
    public boolean setSortedSet(String key, long score, String member) {
        return jedis.zadd(key, score, member) >= 0;
    }

    /**
     * True only when the member is new; a score update alone returns false.
     */
    @Override
    public boolean addSortedSet(String key, long score, String member) {
        return jedis.zadd(key, score, member) > 0;
    }

    /**
     * Both bounds are inclusive. ZREVRANGEBYSCORE takes max before min, hence the swapped
     * arguments: with a=1, b=2, c=4, the range 1..4 descending gives c, b, a, and the
     * LinkedHashSet keeps that order.
     */
    @Override
    public Set<String> getSoredSet(String key, long min, long max, boolean asc) {
        return new LinkedHashSet<>(asc ? jedis.zrangeByScore(key, min, max) : jedis.zrevrangeByScore(key, max, min));
    }

    @Override
    public long countSoredSet(String key, long min, long max) {
        return jedis.zcount(key, min, max);
    }

    @Override
    public long countAllSoredSet(String key) {
        return jedis.zcard(key);
    }

    @Override
    public boolean delSortedSet(String key, String member) {
        return jedis.zrem(key, member) > 0;
    }

    /**
     * start and end are inclusive rank indexes, so 0, 0 descending yields only the highest-scored
     * member.
     */
    @Override
    public Set<String> getSoredSetByRange(String key, int start, int end, boolean asc) {
        return new LinkedHashSet<>(asc ? jedis.zrange(key, start, end) : jedis.zrevrange(key, start, end));
    }

    /**
     * Null when the member is absent.
     */
    @Override
    public Double getScore(String key, String member) {
        return jedis.zscore(key, member);
    }

    /**
     * Zero-based ascending rank, or null when the member is absent.
     */
    @Override
    public Long getRank(String key, String member) {
        return jedis.zrank(key, member);
    }

    /**
     * SETEX writes value and TTL in one command; success means the literal "OK" reply.
     */
    @Override
    public boolean setString(String key, String value, int seconds) {
        return "OK".equals(jedis.setex(key, seconds, value));
    }

    @Override
    public boolean setString(String key, String value) {
        return "OK".equals(jedis.set(key, value));
    }

    @Override
    public <T> boolean setObject(String key, T object) {
        return setString(key, gson.toJson(object));
    }

    @Override
    public String getString(String key) {
        return jedis.get(key);
    }

    @Override
    public boolean del(String key) {
        return jedis.del(key) > 0;
    }

    @Override
    public void flushDB() {
        jedis.flushDB();
    }

    /**
     * A missing key gives a null string and Gson returns null for null input, so the result is
     * null rather than an exception.
     */
    @Override
    public <T> T getObject(String key, Class<T> clazz) {
        return gson.fromJson(getString(key), clazz);
    }

    /**
     * One RPUSH per element keeps the list order, but the elements are not written as a single
     * command.
     */
    @Override
    public <T> void addObjectList(String key, List<T> value) {
        for (T object : value) {
            jedis.rpush(key, gson.toJson(object));
        }
    }

    @Override
    public <T> List<T> getObjectList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (String json : getStringList(key)) {
            list.add(gson.fromJson(json, clazz));
        }
        return list;
    }

    /**
     * The returned Transaction holds a pooled connection until it is passed to exec().
     */
    @Override
    public Transaction multi() {
        return jedis.multi();
    }

    /**
     * Closing in finally returns the transaction's connection to the pool even when EXEC throws;
     * the reply list holds one result per queued command in queue order.
     */
    @Override
    public List<Object> exec(Transaction multi) {
        try {
            return multi.exec();
        } finally {
            multi.close();
        }
    }

    /**
     * Unlike setHSet, the HSET reply is discarded.
     */
    @Override
    public void hsetString(String key, String field, String value) {
        jedis.hset(key, field, value);
    }

    @Override
    public String hgetString(String key, String field) {
        return getHSet(key, field);
    }

    @Override
    public <T> void hsetBean(String key, String field, T value) {
        hsetString(key, field, gson.toJson(value));
    }

    @Override
    public <T> T hgetBean(String key, String field, Class<T> cls) {
        return gson.fromJson(getHSet(key, field), cls);
    }

    @Override
    public void hdel(String key, String... fields) {
        delHSet(key, fields);
    }

    @Override
    public Map<String, String> hgetAll(String key) {
        return jedis.hgetAll(key);
    }
}
