/*
 * Manual smoke run against a local Redis that writes and reads back a string, a hash field and a
 * sorted set, printing each result.
 */
package com.torvalor.yo.cache.redis.test;

import com.torvalor.yo.cache.redis.AbstractRedisClient;
import com.torvalor.yo.cache.redis.RedisClient;

public class TestRedisClient {

    public static void main(String[] args) {
        AbstractRedisClient client = new RedisClient("localhost", 6379);
        client.setString("test:string", "hello");
        System.out.println("string: " + client.getString("test:string"));
        client.setHSet("test:hash", "name", "torvalor");
        System.out.println("hash field: " + client.getHSet("test:hash", "name"));
        // Deleting the key first makes both members new on every run; the printout lists them by
        // score, first then second, not in insertion order.
        client.del("test:zset");
        client.addSortedSet("test:zset", 2, "second");
        client.addSortedSet("test:zset", 1, "first");
        System.out.println("sorted set: " + client.getSoredSet("test:zset", 0, 10, true));
    }
}
