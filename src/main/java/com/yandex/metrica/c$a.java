package com.yandex.metrica;

import com.yandex.metrica.impl.ob.b;
import com.yandex.metrica.impl.ob.b$a;
import com.yandex.metrica.impl.ob.d;
import com.yandex.metrica.impl.ob.f;

import java.io.UnsupportedEncodingException;

public final class c$a extends d
{
    /**
     * Resets every field to its empty state so an instance can be reused, and sets a_3 back to -1
     * along with them. Arrays become the shared empty arrays, not null.
     */
    public final c$a d()
    {
        b_3 = null;
        c_3 = c$a$g.d();
        d = c$a$c.d();
        e = c$a$f.d();
        f_3 = f.a;
        g_2 = c$a$h.d();
        a_3 = -1;
        return this;
    }

    @Override
    public final void a(b output)
        throws b$a, UnsupportedEncodingException
    {
        // Every field is written in ascending field-number order (1, 3, 7, 8, 9, 10). Any change
        // here must be matched in c(), or the computed size will not match the bytes written.
        if (b_3 != null)
        {
            output.a(1, b_3);
        }
        if (c_3 != null && c_3.length > 0)
        {
            // Null array elements are skipped here and in c(), so an array with holes encodes only
            // its non-null entries.
            for (int i = 0; i < c_3.length; i++)
            {
                c$a$g item = c_3[i];
                if (item != null)
                {
                    output.a(3, item);
                }
            }

        }
        if (d != null && d.length > 0)
        {
            for (int j = 0; j < d.length; j++)
            {
                c$a$c counter = d[j];
                if (counter != null)
                {
                    output.a(7, counter);
                }
            }

        }
        if (e != null && e.length > 0)
        {
            for (int k = 0; k < e.length; k++)
            {
                c$a$f record = e[k];
                if (record != null)
                {
                    output.a(8, record);
                }
            }

        }
        if (f_3 != null && f_3.length > 0)
        {
            for (int l = 0; l < f_3.length; l++)
            {
                String s = f_3[l];
                if (s != null)
                {
                    output.a(9, s);
                }
            }

        }
        if (g_2 != null && g_2.length > 0)
        {
            for (int index = 0; index < g_2.length; index++)
            {
                c$a$h label = g_2[index];
                if (label != null)
                {
                    output.a(10, label);
                }
            }

        }
        super.a(output);
    }

    @Override
    protected final int c()
    {
        // This must count exactly what a() writes, with the same null checks, skips and fields.
        int i = super.c();
        if (b_3 != null)
        {
            i += b.b(1, b_3);
        }
        if (c_3 != null && c_3.length > 0)
        {
            for (int j = 0; j < c_3.length; j++)
            {
                c$a$g item = c_3[j];
                if (item != null)
                {
                    i += b.b(3, item);
                }
            }

        }
        if (d != null && d.length > 0)
        {
            for (int k = 0; k < d.length; k++)
            {
                c$a$c counter = d[k];
                if (counter != null)
                {
                    i += b.b(7, counter);
                }
            }

        }
        if (e != null && e.length > 0)
        {
            for (int l = 0; l < e.length; l++)
            {
                c$a$f record = e[l];
                if (record != null)
                {
                    i += b.b(8, record);
                }
            }

        }
        if (f_3 != null && f_3.length > 0)
        {
            // Field 9's tag is added separately rather than through b.b(9, s). Its key, (9 << 3) |
            // 2 = 74, is below 128, so it takes one byte per string. For two strings of 3 bytes
            // each, assuming b.b(s) sizes the length prefix plus data, that gives 2 * (1 + 3) + 2
            // = 10.
            int dataSize = 0;
            int count = 0;
            for (int index = 0; index < f_3.length; index++)
            {
                String s = f_3[index];
                if (s != null)
                {
                    count++;
                    dataSize += b.b(s);
                }
            }

            // one tag byte per non-null string
            i = i + dataSize + count * 1;
        }
        if (g_2 != null && g_2.length > 0)
        {
            for (int index = 0; index < g_2.length; index++)
            {
                c$a$h label = g_2[index];
                if (label != null)
                {
                    i += b.b(10, label);
                }
            }

        }
        return i;
    }

    public c$b b_3;
    public c$a$g c_3[];
    public c$a$c d[];
    public c$a$f e[];
    public String f_3[];
    public c$a$h g_2[];

    public c$a()
    {
        d();
    }
}
