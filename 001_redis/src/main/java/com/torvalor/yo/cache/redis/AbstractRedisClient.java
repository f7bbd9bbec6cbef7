package com.torvalor.yo.cache.redis;

import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Transaction;

/**
 * Contract for a Redis-backed cache. Transaction appears in the signatures, so every
 * implementation and caller is tied to the Jedis client.
 */
public abstract class AbstractRedisClient {

    /**
     * 设置成功有效期
     *
     * @param seconds 秒
     * @param key     key
     */
    public abstract long expire(String key, int seconds);

    /**
     * 设置指定时间为有效期
     *
     * @param unixTime 指定unix时间戳格式的数据
     * @param key      key
     * @return 1 为设置成功 0 为不存在
     */
    public abstract long expireAt(String key, int unixTime);

    /**
     * 修剪数组 [start end] 被修剪
     *
     * @param key   key
     * @param start 开始
     * @param end   结束
     * @return 是否修剪成功
     */
    public abstract String trim(String key, long start, long end);

    /**
     * 获取set大小
     *
     * @param key key
     * @return set大小
     */
    public abstract long getSetLength(String key);

    /**
     * 添加set（PS：redis的set实现了集合去重）
     *
     * @param key   key
     * @param value 添加set的值
     * @return 是否添加成功
     */
    public abstract boolean addStringSet(String key, int seconds, String... value);

    /**
     * 添加字符串set（PS：redis的set实现了集合去重）
     *
     * @param key   key
     * @param value 添加set的值
     * @return 是否添加成功
     */
    public abstract boolean addStringSet(String key, String... value);

    /**
     * 添加自定义对象set（PS：redis的set实现了集合去重）
     *
     * @param key   key
     * @param value 添加set的值
     * @return 是否添加成功
     */
    public abstract <T> boolean addObjectSet(String key, T value);

    /**
     * 获取自定义对象set
     *
     * @param key   key
     * @param clazz clazz
     * @return 集合对象
     */
    public abstract <T> Set<T> getObjectSet(String key, Class<T> clazz);

    /**
     * 判断值存在
     *
     * @param key   key
     * @param value value
     * @return 是否存在
     */
    public abstract boolean containsInSet(String key, String value);

    /**
     * 获取字符串set
     *
     * @param key key
     * @return 集合
     */
    public abstract Set<String> getStringSet(String key);

    /**
     * 移除字符串set中的的值
     *
     * @param key   key
     * @param value 删除的对象
     */
    public abstract boolean removeSetStringValue(String key, String... value);

    /**
     * 移除自定义set中的的值
     *
     * @param key   key
     * @param value 删除的对象
     */
    public abstract <T> boolean removeSetObjectValue(String key, T value);

    /**
     * 移除列表中指定的值
     *
     * @param key   key
     * @param value 移除指定的值
     * @return 成功移除的个数
     */
    public abstract int removeListValue(String key, List<String> value);

    /**
     * 移除列表中指定的值
     *
     * @param key   key
     * @param count 移除指定的值的个数
     * @param value 移除指定的值
     * @return 成功移除的个数
     */
    public abstract int removeListValue(String key, long count, List<String> value);

    /**
     * 移除列表中指定的值
     *
     * @param key   key
     * @param count 移除指定的值的个数
     * @param value 移除指定的值
     * @return 是否成功移除
     */
    public abstract boolean removeListValue(String key, long count, String value);

    /**
     * 获取列表中指定范围的元素
     *
     * @param key   key
     * @param start 开始位置
     * @param end   结束位置
     * @return list
     */
    public abstract List<String> rangeList(String key, long start, long end);

    /**
     * 获取列表大小
     *
     * @param key key
     * @return 列表大小
     */
    public abstract long getListLength(String key);

    /**
     * 添加字符串list
     *
     * @param key   key
     * @param value 添加list的值
     * @return 是否添加成功
     */
    public abstract boolean addStringList(String key, int expireSeconds, String... value);

    /**
     * 添加字符串list
     *
     * @param key   key
     * @param value 添加list的值
     * @return 是否添加成功
     */
    public abstract boolean addStringList(String key, String... value);

    /**
     * 添加字符串list
     *
     * @param key   key
     * @param value 添加list的值
     * @return 是否添加成功
     */
    public abstract boolean addStringList(String key, List<String> value);

    /**
     * 获取字符串list
     *
     * @param key key
     * @return 字符串list
     */
    public abstract List<String> getStringList(String key);


    //============<hash hset>============

    /**
     * 往hash中设置key
     *
     * @param key       redis的key
     * @param fieldName hash的key
     * @param value     值
     */
    public abstract boolean setHSet(String key, String fieldName, String value);

    /**
     * 获取hash中key
     *
     * @param key       redis的key
     * @param fieldName hash的key
     * @return
     */
    public abstract String getHSet(String key, String fieldName);

    /**
     * With one field name, Java picks this fixed-arity overload over the varargs one. Both must
     * delete the same way, or results will depend on how many arguments a caller passes.
     */
    public abstract long delHSet(String key, String fieldName);

    /**
     * A call with zero field names also resolves here, so implementations must decide what an
     * empty array means.
     */
    public abstract long delHSet(String key, String... fieldNames);

    public abstract boolean existsHSet(String key, String fieldName);

    /**
     * Returns a List of entries rather than a Map, so the order and duplicates of the returned
     * pairs stay exactly as the implementation produces them.
     */
    public abstract List<Map.Entry<String, String>> scanHSet(String key, final String pattern);

    public abstract List<String> hvals(String key);

    public abstract Set<String> hkeys(String key);

    /**
     * Counts the fields in the hash at key. The return type is a primitive long, so a missing key
     * cannot be reported as null and must map to a number.
     */
    public abstract long lenHset(String key);
    //============<sorted set>============

    /**
     * 添加记录
     *
     * @param key
     * @param score
     * @param member
     * @return
     */
    public abstract boolean setSortedSet(String key, long score, String member);

    /**
     * 添加记录
     *
     * @param key
     * @param score
     * @param member
     * @return
     */
    public abstract boolean addSortedSet(String key, long score, String member);

    /**
     * 获取数据
     *
     * @param key
     * @param min
     * @param max
     * @param asc 第一个值小最近时间
     * @return
     */
    public abstract Set<String> getSoredSet(String key, long min, long max, boolean asc);

    /**
     * 统计分数在 [min, max] 之间的成员数量
     *
     * @param key
     * @param min
     * @param max
     * @return
     */
    public abstract long countSoredSet(String key, long min, long max);

    /**
     * 统计全部成员数量
     *
     * @param key
     * @return
     */
    public abstract long countAllSoredSet(String key);

    /**
     * 删除
     *
     * @param key
     * @param member
     * @return
     */
    public abstract boolean delSortedSet(String key, String member);

    /**
     * Takes int bounds, while the score-based queries above take long. Callers passing long
     * positions must narrow them first.
     */
    public abstract Set<String> getSoredSetByRange(String key, int start, int end, boolean asc);

    /**
     * 返回指定成员的分数
     *
     * @param key
     * @param member
     * @return
     */
    public abstract Double getScore(String key, String member);

    /**
     * 返回集合中指定成员的排名,默认按score值递增(从小到大)来排序, 排名以 0 为底，最小的score 排名为 0
     *
     * @param key
     * @param member
     * @return
     */
    public abstract Long getRank(String key, String member);


    //============<redis基本类型>============

    /**
     * 保存
     *
     * @param key   key
     * @param value 字符串
     * @return 成功 ture 失败 false
     */
    public abstract boolean setString(String key, String value, int seconds);

    /**
     * 保存
     *
     * @param key   key
     * @param value 字符串
     * @return 成功 ture 失败 false
     */
    public abstract boolean setString(String key, String value);

    /**
     * 保存
     *
     * @param key    key
     * @param object 对象
     * @param <T>    对象类型
     * @return 成功 ture 失败 false
     */
    public abstract <T> boolean setObject(String key, T object);

    /**
     * 获取String值
     *
     * @param key key
     * @return 值
     */
    public abstract String getString(String key);

    /**
     * 通过key删除
     *
     * @param key
     */
    public abstract boolean del(String key);


    /**
     * 删除redis库
     */
    public abstract void flushDB();

    /**
     * 获取对象
     *
     * @param key   key
     * @param clazz clazz
     * @return 值
     */
    public abstract <T> T getObject(String key, Class<T> clazz);


    //============<增强>============
    public abstract <T> void addObjectList(String key, List<T> value);

    /**
     * The Class argument lets implementations rebuild each element as T. Erasure means the element
     * type cannot be recovered from List<T> alone.
     */
    public abstract <T> List<T> getObjectList(String key, Class<T> clazz);

    //============<事物>============
    public abstract Transaction multi();

    /**
     * Expects the Transaction returned by multi(). The List<Object> result holds one reply per
     * queued command, so callers must cast each entry themselves.
     */
    public abstract List<Object> exec(Transaction multi);

    /**
     * Overlaps with setHSet, which returns a boolean. This variant reports no outcome, so callers
     * that need to know whether the write succeeded should use setHSet.
     */
    public abstract void hsetString(String key, String field, String value);

    /**
     * Overlaps with getHSet. Keep the two consistent so callers get the same value from either
     * one.
     */
    public abstract String hgetString(String key, String field);

    /**
     * Stores a whole object under one hash field. Reading it back needs hgetBean with a matching
     * class.
     */
    public abstract <T> void hsetBean(String key, String field, T value);

    /**
     * The cls argument is needed because erasure hides T at runtime.
     */
    public abstract <T> T hgetBean(String key, String field, Class<T> cls);

    /**
     * Overlaps with delHSet(String, String...) but returns no count, so callers cannot tell how
     * many fields were removed.
     */
    public abstract void hdel(String key, String... fields);

    /**
     * Returns every field and value at once. Size grows with the hash, unlike scanHSet, which
     * takes a pattern to narrow the fields.
     */
    public abstract Map<String, String> hgetAll(String key);
}
