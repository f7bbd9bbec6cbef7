/*
 * Exercises each RedisClient operation against a live server, with every test starting from an
 * emptied database because flush() runs FLUSHDB first. Assertions check both the stored data and
 * how replies map to results, such as when a boolean turns false or a count is zero. Expiry is
 * checked by waiting past a one-second TTL, and the transaction test checks that exec() frees its
 * connection.
 */
package com.torvalor.yo.cache.redis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Transaction;

/**
 * Runs against the Redis server at localhost:6379 and flushes it.
 */
public class RedisClientTest {

    /**
     * Plain value type for JSON round trips; it has no equals(), so tests compare fields rather
     * than objects.
     */
    static class Item {
        String name;
        int count;

        Item(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    private final AbstractRedisClient client = new RedisClient("localhost", 6379);

    /**
     * Keys such as "s" and "h" are reused across tests, so each test relies on this running first.
     */
    @Before
    public void flush() {
        client.flushDB();
    }

    @Test
    public void stringsAndFlushDB() {
        assertTrue(client.setString("s", "v"));
        assertEquals("v", client.getString("s"));
        assertTrue(client.del("s"));
        assertFalse(client.del("s"));
        client.setString("s", "v");
        client.flushDB();
        assertNull(client.getString("s"));
    }

    @Test
    public void expiry() throws InterruptedException {
        // Expiry calls on a key that does not exist yet return 0.
        assertEquals(0, client.expire("e", 100));
        assertEquals(0, client.expireAt("e", 1));
        client.setString("e", "v");
        assertEquals(1, client.expire("e", 100));
        // One second before now lies in the past, so EXPIREAT deletes the key immediately.
        assertEquals(1, client.expireAt("e", (int) (System.currentTimeMillis() / 1000) - 1));
        assertNull(client.getString("e"));
        assertTrue(client.setString("s", "v", 1));
        assertTrue(client.addStringSet("set", 1, "a"));
        assertTrue(client.addStringList("list", 1, "a"));
        // Sleeping 1.1 s outlasts the 1-second TTLs; expired set and list keys then report length
        // 0.
        Thread.sleep(1100);
        assertNull(client.getString("s"));
        assertEquals(0, client.getSetLength("set"));
        assertEquals(0, client.getListLength("list"));
    }

    @Test
    public void objectsAsJson() {
        assertTrue(client.setObject("o", new Item("a", 1)));
        assertEquals("a", client.getObject("o", Item.class).name);
        // An absent key reads as null, not as an exception.
        assertNull(client.getObject("missing", Item.class));
        client.hsetBean("h", "f", new Item("b", 2));
        assertEquals(2, client.hgetBean("h", "f", Item.class).count);
    }

    @Test
    public void lists() {
        assertTrue(client.addStringList("l", "a", "b"));
        client.addStringList("l", asList("a", "c"));
        client.addStringList("l", 100, "a");
        // Appends keep call order: "a","b", then "a","c", then "a" with a TTL.
        assertEquals(asList("a", "b", "a", "c", "a"), client.getStringList("l"));
        assertEquals(asList("b", "a"), client.rangeList("l", 1, 2));
        // Count 1 removes only the first "a", leaving b,a,c,a.
        assertTrue(client.removeListValue("l", 1, "a"));
        assertFalse(client.removeListValue("l", 1, "x"));
        // From b,a,c,a the first "a" goes, then "b", leaving c,a and a total of 2.
        assertEquals(2, client.removeListValue("l", 1, asList("a", "b")));
        client.addStringList("l", "a", "a", "d");
        // After pushing a,a,d the list is c,a,a,a,d, and count 0 removes all three "a".
        assertEquals(3, client.removeListValue("l", asList("a")));
        assertEquals(asList("c", "d"), client.getStringList("l"));
        // Keeping indexes 1..-1 of c,d leaves only d.
        assertEquals("OK", client.trim("l", 1, -1));
        assertEquals(1, client.getListLength("l"));
        client.addObjectList("ol", asList(new Item("a", 1), new Item("b", 2)));
        assertEquals("b", client.getObjectList("ol", Item.class).get(1).name);
    }

    @Test
    public void sets() {
        assertTrue(client.addStringSet("s", "a", "b"));
        assertFalse(client.addStringSet("s", "a"));
        assertEquals(2, client.getSetLength("s"));
        assertTrue(client.containsInSet("s", "b"));
        assertEquals(2, client.getStringSet("s").size());
        assertTrue(client.removeSetStringValue("s", "a"));
        assertFalse(client.removeSetStringValue("s", "a"));
        assertTrue(client.addObjectSet("os", new Item("a", 1)));
        // The set has one member, so iterator().next() is that decoded item.
        assertEquals("a", client.getObjectSet("os", Item.class).iterator().next().name);
        // A new Item with equal fields serializes to the same JSON and so matches the stored
        // member.
        assertTrue(client.removeSetObjectValue("os", new Item("a", 1)));
    }

    @Test
    public void hashes() {
        assertTrue(client.setHSet("h", "a", "1"));
        // Overwriting an existing field still reports true.
        assertTrue(client.setHSet("h", "a", "2"));
        client.hsetString("h", "b", "3");
        assertEquals("3", client.getHSet("h", "b"));
        assertEquals("2", client.hgetString("h", "a"));
        assertTrue(client.existsHSet("h", "a"));
        assertEquals(2, client.hkeys("h").size());
        assertEquals(2, client.hvals("h").size());
        assertEquals("3", client.hgetAll("h").get("b"));
        assertEquals(2, client.lenHset("h"));
        assertEquals(0, client.lenHset("missing"));
        // With only a key this resolves to the varargs overload with no fields, which returns 0
        // and leaves the hash intact.
        assertEquals(0, client.delHSet("h"));
        // A no-op for the same reason.
        client.hdel("h");
        assertEquals(1, client.delHSet("h", "a"));
        client.hsetString("h", "c", "4");
        // "x" does not exist, so only b and c are counted.
        assertEquals(2, client.delHSet("h", "b", "c", "x"));
        client.hsetString("h", "d", "5");
        client.hdel("h", "d");
        assertFalse(client.existsHSet("h", "d"));
    }

    @Test
    public void scanHSetWalksEveryPage() {
        for (int i = 0; i < 300; i++) {
            // Half of the 300 fields start with "even", so a walk over all pages must find exactly
            // 150.
            client.setHSet("h", (i % 2 == 0 ? "even" : "odd") + i, "v");
        }
        assertEquals(150, client.scanHSet("h", "even*").size());
    }

    @Test
    public void sortedSets() {
        assertTrue(client.setSortedSet("z", 3, "c"));
        // Setting c again with score 4 updates it, and setSortedSet still reports true.
        assertTrue(client.setSortedSet("z", 4, "c"));
        assertTrue(client.addSortedSet("z", 2, "b"));
        assertTrue(client.addSortedSet("z", 1, "a"));
        // Scores are a=1, b=2, c=4, so the range 1..2 ascending gives a, b.
        assertEquals(asList("a", "b"), new ArrayList<>(client.getSoredSet("z", 1, 2, true)));
        assertEquals(asList("c", "b", "a"), new ArrayList<>(client.getSoredSet("z", 1, 4, false)));
        // Scores 2 through 4 cover b and c.
        assertEquals(2, client.countSoredSet("z", 2, 4));
        assertEquals(3, client.countAllSoredSet("z"));
        assertEquals(asList("a", "b"), new ArrayList<>(client.getSoredSetByRange("z", 0, 1, true)));
        assertEquals(Collections.singletonList("c"), new ArrayList<>(client.getSoredSetByRange("z", 0, 0, false)));
        assertEquals(4.0, client.getScore("z", "c"), 0);
        assertNull(client.getScore("z", "x"));
        // b is second in ascending order, so its rank is 1.
        assertEquals(Long.valueOf(1), client.getRank("z", "b"));
        assertNull(client.getRank("z", "x"));
        assertTrue(client.delSortedSet("z", "a"));
        assertFalse(client.delSortedSet("z", "a"));
    }

    /**
     * Twenty rounds under a timeout check that each exec() gives its connection back so later
     * multi() calls can still get one.
     */
    @Test(timeout = 10000)
    public void execRepliesAndReturnsConnection() {
        for (int i = 0; i < 20; i++) {
            Transaction multi = client.multi();
            multi.set("t", "1");
            multi.incr("t");
            List<Object> replies = client.exec(multi);
            // SET replies "OK" and INCR on "1" replies 2, in queue order.
            assertEquals(asList((Object) "OK", 2L), replies);
        }
        assertEquals("2", client.getString("t"));
    }
}
