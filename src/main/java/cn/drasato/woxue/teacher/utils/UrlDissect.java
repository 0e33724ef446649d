/*
 * Splits a URL string into its path and query parts, then turns the query into a key/value map
 * that can be searched by field name. getUrlAndParams feeds its second element to getUrlParams,
 * whose map goes to getFieldValue. One eagerly created instance is shared through getInstance, and
 * main runs a sample string through all three steps.
 */
package cn.drasato.woxue.teacher.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 解析url中的参数
 * 
 */
public class UrlDissect
{
	private static UrlDissect urlDissect = new UrlDissect();
	
	private UrlDissect() 
	{
		super();
	}
	
	public static UrlDissect getInstance()
	{
		return urlDissect;
	}
	
	/**
	 * Returns a two-element array of nulls when the input is null or has no '?'. Otherwise the
	 * string is trimmed and split on '?': "a.html?x=1" gives ["a.html","x=1"], while "a.html?"
	 * gives only ["a.html"] because split drops trailing empty strings. More than one '?' yields
	 * more than two elements.
	 */
	public String[] getUrlAndParams( String urlStr )
	{
		String[] params = new String[2];
		if ( urlStr != null && urlStr.contains("?") )
		{
			urlStr = urlStr.trim();
			String[] split = urlStr.split("[?]");
			params = split;
		}
		return params;
	}
	
	/**
	 * Splits on '&', then on '='. "k" and "k=" map k to an empty string, an empty segment from
	 * "&&" is skipped, and "k=a=b" keeps only "a". Duplicate keys keep the last value, and null
	 * input yields an empty map.
	 */
	public Map<String, String> getUrlParams( String paramStr )
	{
		Map<String, String> map = new HashMap<String, String>();
		if ( paramStr != null )
		{
			String[] params = paramStr.split("[&]");
			if ( params != null && params.length > 0 )
			{
				for ( String param : params )
				{
					String[] split = param.split("[=]");
					if ( split != null && split.length > 1 )
					{
						map.put(split[0], split[1]);
					}
					else
					{
						if ( !"".equals(split[0]) )
						{
							map.put(split[0], "");
						}
					}
				}
			}
		}
		return map;
	}
	
	/**
	 * A linear scan of the keys that returns the first match, or null when the field is absent.
	 * map must not be null.
	 */
	public String getFieldValue( Map<String, String> map, String field ) throws Exception
	{
		String paperId = null;
		Set<String> keySet = map.keySet();
		for ( String key : keySet )
		{
			if ( key.equals(field) )
			{
				paperId = map.get(key);
				break;
			}
		}
		return paperId;
	}

	public static void main(String[] args)
	{
		String urlStr = "a.html?";
		String[] urlAndParams = getInstance().getUrlAndParams(urlStr);
		// With the sample "a.html?", the split yields one element, so this prints the invalid-URL
		// message.
		if ( urlAndParams != null && urlAndParams.length > 1 )
		{
            System.out.println(urlAndParams[0]+" , "+ urlAndParams[1] + " # " + (urlAndParams[1]==null));
			Map<String, String> map = getInstance().getUrlParams(urlAndParams[1]);
			String resultStr = "";
			Set<String> keySet = map.keySet();
			for ( String key : keySet )
			{
				String value = map.get(key);
				resultStr += "\r\nkey:" + key + "\t  value:" + value;
			}
			System.out.println("参数分解结果："+resultStr);
			try
			{
				String paperId = getInstance().getFieldValue(map, "paperId");
				System.out.println("paperId=" + paperId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println("Url非法");
		}
	}

}
