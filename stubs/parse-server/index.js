// Stand-in for the app's hosted Parse backend: the real Parse Server on local PostgreSQL, at
// http://localhost:1337/parse, with the news images of sample.json under /img.
const express = require('express');
const { ParseServer } = require('parse-server');

const server = new ParseServer({
  databaseURI: 'postgres://news:news@localhost:5432/news',
  appId: 'newsapp',
  clientKey: 'newsclientkey',
  masterKey: 'newsmasterkey',
  serverURL: 'http://localhost:1337/parse',
  logsFolder: null,
  cloud: () => {
    // The app's search sends "(\Q...\E)" as $regex, which the Postgres adapter rejects; the group
    // around the quoted words changes nothing, so it is dropped.
    Parse.Cloud.beforeFind('newspost', (req) => {
      const json = req.query.toJSON();
      for (const clause of json.where.$or || [json.where]) {
        for (const field of Object.values(clause)) {
          if (typeof (field && field.$regex) === 'string') field.$regex = field.$regex.replace(/^\((\\Q.*\\E)\)$/s, '$1');
        }
      }
      return Parse.Query.fromJSON('newspost', json);
    });
  },
});

server.start().then(() => {
  const app = express();
  app.use('/parse', server.app);
  app.use('/img', express.static(__dirname + '/img'));
  app.listen(1337, 'localhost', () => console.log('Parse Server on http://localhost:1337/parse'));
});
