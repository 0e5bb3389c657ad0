// Resets the stand-in backend to sample.json: deletes every news date and post, loads the sample
// ones (timeDate from each date), and sets the config params. Uses the master key.
const sample = require('./sample.json');
const headers = { 'X-Parse-Application-Id': 'newsapp', 'X-Parse-Master-Key': 'newsmasterkey', 'Content-Type': 'application/json' };

async function call(method, path, body) {
  const res = await fetch('http://localhost:1337/parse' + path, { method, headers, body: body && JSON.stringify(body) });
  if (!res.ok) throw new Error(method + ' ' + path + ': ' + res.status + ' ' + (await res.text()));
  return res.json();
}

function timeDate(date) {
  const [d, m, y] = date.split('/');
  return { __type: 'Date', iso: `${y}-${m}-${d}T00:00:00.000Z` };
}

(async () => {
  for (const cls of ['newsdates', 'newspost']) {
    const { results } = await call('GET', `/classes/${cls}?limit=1000&keys=objectId`);
    for (const o of results) await call('DELETE', `/classes/${cls}/${o.objectId}`);
    for (const o of sample[cls]) await call('POST', `/classes/${cls}`, { ...o, timeDate: timeDate(o.date) });
  }
  await call('PUT', '/config', { params: sample.config });
  console.log('sample data loaded');
})().catch((e) => { console.error(e.message); process.exit(1); });
